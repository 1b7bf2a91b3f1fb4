/*
 * Parses a data reply, records the reply's "arguments" and a derived error text in the shared
 * model fields, and reports the outcome. A body that is not JSON, a failed request, and a "result"
 * other than "suceed" each get their own task and message. The fail task reads model.errorMessage
 * on its own instead of receiving it, so the order of the assignment and the post matters.
 */
package com.telrivia.http;

import android.util.Log;

import com.telrivia.R;
import com.tool.HttpManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a data reply into a ServerApi.NotifyCallback call, always posted through
 * model.mainHandler rather than run on the calling thread.
 */
class DataResultHandler implements HttpManager.ResultCallback {

    final HttpModelImpl model;
    final ServerApi.NotifyCallback callback;

    DataResultHandler(HttpModelImpl model, ServerApi.NotifyCallback callback) {
        this.model = model;
        this.callback = callback;
    }
    @Override
    public void onResult(boolean isSuccess, String result) {

        Log.d("HttpModelImpl", "onOkHttpListenerCallback: isSuccess:" + isSuccess);
        Log.d("HttpModelImpl", "onOkHttpListenerCallback: result   :" + result);

        if (isSuccess) {
            // This stays -1 when "code" cannot be read, and getErrorMessage receives that -1.
            int code = -1;
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            //jsonObject valid check
            if(null == jsonObject){
                model.mainHandler.post(new DataErrorTask());
                return;
            }

            // result is only taken when code could be read as well
            String result2 = "";
            try {
                String resultValue = jsonObject.getString("result");
                // If "code" throws, result2 stays empty and the reply is reported as a failure
                // even when "result" was "suceed".
                code = jsonObject.getInt("code");
                model.errorMessage = "";
                model.arguments = null;
                result2 = resultValue;
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try{
                // This runs regardless of the block above. If the key is missing, model.arguments
                // keeps whatever value it already had.
                model.arguments = jsonObject.getJSONArray("arguments");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // This must run before new DataFailTask() below, because that task copies
            // model.errorMessage in its field initializer. Moving this assignment after the post
            // would report the previous reply's message.
            model.errorMessage = model.getErrorMessage(code,model.arguments);

            if (result2.equals("suceed")) {
                model.mainHandler.post(new DataSuccessTask());
            } else {
                model.mainHandler.post(new DataFailTask());
            }

        } else {
            model.mainHandler.post(new DataNetworkErrorTask());
        }
    }

    class DataSuccessTask implements Runnable {

        @Override
        public void run() {
            callback.onResult(true, "success");
        }
    }

    class DataFailTask implements Runnable {

        // Takes model.errorMessage when the task is posted, not when it runs.
        private final String message = model.errorMessage;

        @Override
        public void run() {
            callback.onResult(false, message);
        }
    }

    class DataErrorTask implements Runnable {
        @Override
        public void run() {
            callback.onResult(false, "http result error!");
        }
    }

    class DataNetworkErrorTask implements Runnable {
        @Override
        public void run() {
            callback.onResult(false, model.context.getString(R.string.networkerror));
        }
    }
}
