/*
 * Parses a verification reply, stores the reply's "arguments" and a derived error text in the
 * shared model, and reports one outcome to the callback. There are four cases: a failed request, a
 * body that is not JSON, success, and a reply whose "result" is missing, unreadable or not
 * "suceed". The last case carries the text from model.getErrorMessage, and the message is fixed
 * when its task is created.
 */
package com.telrivia.http;

import android.util.Log;

import com.telrivia.R;
import com.tool.HttpManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a JSON reply into a ServerApi.VerifyCallback call, always posted through
 * model.mainHandler rather than run on the calling thread.
 */
class JsonResultHandler implements HttpManager.ResultCallback {

    final HttpModelImpl model;
    final ServerApi.VerifyCallback callback;

    JsonResultHandler(HttpModelImpl model, ServerApi.VerifyCallback callback) {
        this.model = model;
        this.callback = callback;
    }
    @Override
    public void onResult(boolean isSuccess, String result) {

        Log.d("HttpModelImpl", "onOkHttpListenerCallback: isSuccess:" + isSuccess);
        Log.d("HttpModelImpl", "onOkHttpListenerCallback: result   :" + result);

        if (isSuccess) {
            // This keeps -1 when "code" is missing, so getErrorMessage is called with -1 in that
            // case.
            int code = -1;
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            //jsonObject valid check
            if(null == jsonObject){
                model.mainHandler.post(new HttpErrorTask());
                return;
            }

            // result is only taken when code could be read as well
            String result2 = "";
            try {
                String resultValue = jsonObject.getString("result");
                // Reading "result" and "code" in one block ties them together. For example,
                // {"result":"suceed"} without "code" leaves result2 empty and ends in
                // ResultFailTask.
                code = jsonObject.getInt("code");
                model.errorMessage = "";
                model.arguments = null;
                result2 = resultValue;
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try{
                // This is read independently of the block above. A missing array leaves
                // model.arguments unchanged, which is null if the block above completed.
                model.arguments = jsonObject.getJSONArray("arguments");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The message is derived before the branch, so model.errorMessage is refreshed even on
            // success.
            String message = model.getErrorMessage(code,model.arguments);
            model.errorMessage = message;

            if (result2.equals("suceed")) {
                model.mainHandler.post(new SuccessTask());
            } else {
                model.mainHandler.post(new ResultFailTask(message));
            }

        } else {
            model.mainHandler.post(new NetworkErrorTask());
        }

    }

    class SuccessTask implements Runnable {

        @Override
        public void run() {
            callback.onResult(true, "success");
        }
    }

    class ResultFailTask implements Runnable {

        final String message;

        ResultFailTask(String message) {
            this.message = message;
        }

        @Override
        public void run() {
            // Uses the error message taken when the task was posted.
            callback.onResult(false, message);
        }
    }

    class HttpErrorTask implements Runnable {

        @Override
        public void run() {
            callback.onResult(false, "http result error!");
        }
    }

    class NetworkErrorTask implements Runnable {

        @Override
        public void run() {
            // A failed request reports the networkerror resource, while a body that is not JSON
            // reports the fixed text in HttpErrorTask.
            callback.onResult(false, model.context.getString(R.string.networkerror));
        }
    }
}
