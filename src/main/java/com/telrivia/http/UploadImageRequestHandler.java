/*
 * Interprets the reply to an image upload and posts a success or failure runnable for the
 * file-name callback; both runnables carry the "suggestTime" value. The reply is a JSON array
 * whose first object holds "code", "suggestTime", "result" and "arguments". The arguments and an
 * error message are stored in shared fields of outer.
 */
package com.telrivia.http;

import android.util.Log;

import com.tool.HttpManager.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UploadImageRequestHandler implements ResultCallback {
    final HttpModelImpl outer;
    final ServerApi.FileNameCallback listener;

    UploadImageRequestHandler(HttpModelImpl outer, ServerApi.FileNameCallback listener) {
        this.outer = outer;
        this.listener = listener;
    }

    @Override
    public void onResult(boolean isSuccess, String result) {
        if (isSuccess) {
            int code = -1;
            JSONObject object = null;
            String text = null;
            String txtObject = null;
            try {
                JSONArray array = new JSONArray(result);
                // Only element 0 is read. An empty array throws here, which leaves object null and
                // code -1.
                object = array.getJSONObject(0);
                code = object.getInt("code");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                outer.errorMessage = "";
                // Read first so that suggestTime is kept even when a later field is missing. If
                // suggestTime itself is missing, text stays null and the reply counts as failure.
                txtObject = object.getString("suggestTime");
                // values are unused; a missing field before "result" leaves text unset
                object.getString("message");
                object.getString("english_message");
                text = object.getString("result");
                object.getString("beforeName");
                object.getString("afterName");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try{
                outer.arguments = object.getJSONArray("arguments");
            }catch(Exception e){
                outer.arguments = null;
                e.printStackTrace();
            }
            Log.d("HttpModelImpl", "onOkHttpListenerCallback: 上传图片：suggestTime:" + txtObject + "result:" + result);

            if ("suceed".equals(text)) {
                outer.mainHandler.post(new UploadImageSuccessRunnable(this,txtObject));
            } else {
                // Runs before the error runnable is built because its constructor copies
                // outer.errorMessage.
                outer.errorMessage = outer.getErrorMessage(code,outer.arguments);
                outer.mainHandler.post(new UploadImageResultErrorRunnable(this,txtObject));
            }
        } else {
            outer.mainHandler.post(new UploadImageNetworkErrorRunnable(this));
        }
    }
}
