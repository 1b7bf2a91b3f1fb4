/*
 * Reports an upload confirmation to a FileUploadCallback by posting one runnable on
 * model.mainHandler. The reply must be JSON with a "result" key; anything else, including a
 * missing key, takes the parse-error path.
 */
package com.telrivia.http;

import com.tool.HttpManager;

import org.json.JSONException;
import org.json.JSONObject;

class ConfirmResultCallback implements HttpManager.ResultCallback {
    final HttpModelImpl model;
    final ServerApi.FileUploadCallback listener;

    ConfirmResultCallback(HttpModelImpl model, ServerApi.FileUploadCallback listener) {
        this.model = model;
        this.listener = listener;
    }
    @Override
    public void onResult(boolean b, String result) {
        if (b) {
            // 连接成功
            try {
                JSONObject jsonObject = new JSONObject(result);
                String cresult = jsonObject.getString("result");
                // "suceed" gives success; any other value posts the fail runnable with the
                // localized fail text.
                if (!cresult.equals("suceed")) {
                    model.mainHandler.post(new ConfirmResultCallback$FailRunnable(this));
                } else {
                    model.mainHandler.post(new ConfirmResultCallback$SuccessRunnable(this));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                model.mainHandler.post(new ConfirmResultCallback$ParseErrorRunnable(this));
            }
        } else {
            model.mainHandler.post(new ConfirmResultCallback$NetworkErrorRunnable(this));
        }
    }
}
