/*
 * Handles the reply to a registration request and logs the raw body through utils.writeLog before
 * any parsing. It then reports one outcome to ServerApi.RegisterCallback, posted to
 * model.mainHandler. Along the way it updates model.errorMessage and model.arguments from the
 * reply. A body that is not JSON gives "http result error!", and a failed request gives
 * R.string.networkerror. Otherwise, any "result" other than "suceed" fails with the text derived
 * by model.getErrorMessage.
 */
package com.telrivia.http;

import android.util.Log;

import com.telrivia.APP.MyApplication;
import com.telrivia.R;
import com.tool.HttpManager;
import com.tool.utils;

import org.json.JSONException;
import org.json.JSONObject;

class RegistResultCallback implements HttpManager.ResultCallback {

    final HttpModelImpl model;
    final utils utils;
    final ServerApi.RegisterCallback callback;

    RegistResultCallback(HttpModelImpl model, utils utils, ServerApi.RegisterCallback callback) {
        this.model = model;
        this.utils = utils;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean isSuccess, String result) {

        Log.d("HttpModelImpl", "onOkHttpListenerCallback: isSuccess:" + isSuccess);
        Log.d("HttpModelImpl", "onOkHttpListenerCallback: result   :" + result);

        // The log entry is written for every reply, including failed requests. In that case result
        // is whatever the HTTP layer passed in.
        utils.writeLog(MyApplication.getInstance().getApplicationContext(), "HttpModelImpl", "注册结果：" + result);

        if (isSuccess) {
            // This stays -1 if "code" cannot be read, and that value is passed on to
            // getErrorMessage.
            int code = -1;
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            //jsonObject valid check
            if(null == jsonObject){
                model.mainHandler.post(new RegisterErrorTask());
                return;
            }

            // result is only taken when code could be read as well
            String result2 = "";
            try {
                String resultValue = jsonObject.getString("result");
                // If "code" throws, result2 stays empty, so even a "suceed" reply is reported
                // through RegisterFailTask.
                code = jsonObject.getInt("code");
                model.errorMessage = "";
                model.arguments = null;
                result2 = resultValue;
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try{
                // A missing array leaves model.arguments as it was. That is null when both fields
                // above were read.
                model.arguments = jsonObject.getJSONArray("arguments");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String errorMessage = model.getErrorMessage(code,model.arguments);
            model.errorMessage = errorMessage;

            if (result2.equals("suceed")) {
                model.mainHandler.post(new RegisterSuccessTask());
            } else {
                // The message is assigned after construction but before the post. Posting before
                // setting it would let the task run with a null message.
                RegisterFailTask failTask = new RegisterFailTask();
                failTask.message = errorMessage;
                model.mainHandler.post(failTask);
            }

        } else {
            model.mainHandler.post(new RegisterNetworkErrorTask());
        }
    }

    class RegisterSuccessTask implements Runnable {

        @Override
        public void run() {
            callback.onResult(true, "success");
        }
    }

    class RegisterFailTask implements Runnable {

        /**
         * This field is not final and has no constructor, so whoever creates the task must set it
         * before posting.
         */
        String message;

        @Override
        public void run() {
            // Uses the message taken when the task was posted.
            callback.onResult(false, message);
        }
    }

    class RegisterErrorTask implements Runnable {
        @Override
        public void run() {
            callback.onResult(false, "http result error!");
        }
    }

    class RegisterNetworkErrorTask implements Runnable {
        @Override
        public void run() {
            callback.onResult(false, model.context.getString(R.string.networkerror));
        }
    }
}
