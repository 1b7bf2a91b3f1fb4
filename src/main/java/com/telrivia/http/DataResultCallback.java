/*
 * Decodes the reply to an activation request and reports it to an ActivateCallback through a
 * runnable posted on model.mainHandler. It checks for a transport failure first, then for a body
 * that is not JSON. Otherwise it reads "result", "code" and "arguments" into the shared model
 * fields. The computed model.errorMessage reaches the listener only on the fail path, where the
 * fail runnable copies it when created.
 */
package com.telrivia.http;

import android.util.Log;

import com.tool.HttpManager;

import org.json.JSONException;
import org.json.JSONObject;

class DataResultCallback implements HttpManager.ResultCallback {
    final HttpModelImpl model;
    final ServerApi.ActivateCallback listener;

    DataResultCallback(HttpModelImpl model, ServerApi.ActivateCallback listener) {
        this.model = model;
        this.listener = listener;
    }

    @Override
    public void onResult(boolean b, String result) {
        Log.d("HttpModelImpl", "onOkHttpListenerCallback: isSuccess:" + b);
        Log.d("HttpModelImpl", "onOkHttpListenerCallback: result   :" + result);
        JSONObject jsonObject = null;
        String resultString = "";
        if (b) {
            try {
                jsonObject = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (jsonObject == null) {
                model.mainHandler.post(new DataResultCallback$ResultErrorRunnable(this));
            } else {
                // Keeps -1 if either key is missing, and getErrorMessage is still called with it.
                int code = -1;
                try {
                    String string = jsonObject.getString("result");
                    code = jsonObject.getInt("code");
                    model.errorMessage = "";
                    model.arguments = null;
                    resultString = string;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    // Without an "arguments" array, model.arguments keeps its current value.
                    model.arguments = jsonObject.getJSONArray("arguments");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                model.errorMessage = model.getErrorMessage(code, model.arguments);
                // For example, {"result":"error","code":5} ends here with the fail runnable, after
                // getErrorMessage(5, arguments).
                if (!resultString.equals("suceed")) {
                    model.mainHandler.post(new DataResultCallback$FailRunnable(this));
                } else {
                    model.mainHandler.post(new DataResultCallback$SuccessRunnable(this));
                }
            }
        } else {
            model.mainHandler.post(new DataResultCallback$NetworkErrorRunnable(this));
        }
    }
}
