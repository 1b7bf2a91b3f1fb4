/*
 * Turns the reply of a bind request into exactly one ServerApi.BindCallback call, posted to
 * model.mainHandler. Four cases are told apart: a failed request, a body that is not JSON or has
 * no "result", a "result" other than "suceed", and success. Only the third reports R.string.fail.
 * The first two both report R.string.networkerror, and success passes an empty message. No model
 * fields are changed.
 */
package com.telrivia.http;

import com.telrivia.R;
import com.tool.HttpManager;

import org.json.JSONException;
import org.json.JSONObject;

class StatusResultHandler implements HttpManager.ResultCallback{
    final HttpModelImpl model;
    final ServerApi.BindCallback callback;

    StatusResultHandler(HttpModelImpl model, ServerApi.BindCallback callback) {
        this.model = model;
        this.callback = callback;
    }
    @Override
    public void onResult(boolean isSuccess, String result) {
        if (isSuccess) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String result2 = jsonObject.getString("result");
                // The match is exact, so an empty or differently spelled value goes to FailTask.
                if(result2.equals("suceed")) {
                    model.mainHandler.post(new OkTask());
                } else {
                    model.mainHandler.post(new FailTask());
                }
            } catch (JSONException e) {
                e.printStackTrace();
                model.mainHandler.post(new ParseErrorTask());
            }
        } else {
            // A failed request and a body that cannot be parsed end with the same message, so the
            // callback cannot tell them apart.
            model.mainHandler.post(new NetworkErrorTask());
        }
    }

    class OkTask implements Runnable {
        @Override
        public void run() {
            callback.onResult(true, "");
        }
    }

    class FailTask implements Runnable {
        @Override
        public void run() {
            callback.onResult(false, model.context.getString(R.string.fail));
        }
    }

    class ParseErrorTask implements Runnable {
        @Override
        public void run() {
            callback.onResult(false, model.context.getString(R.string.networkerror));
        }
    }

    class NetworkErrorTask implements Runnable {
        @Override
        public void run() {
            callback.onResult(false, model.context.getString(R.string.networkerror));
        }
    }
}
