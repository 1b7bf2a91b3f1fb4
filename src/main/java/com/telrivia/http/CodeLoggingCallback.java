/*
 * Turns the reply to an add request into one call on a ServerApi.AddCallback. It follows the same
 * path as CodeArgumentsCallback: it logs the sent request and the reply, then parses result and
 * code. It stores arguments and a derived error text on the shared HttpModelImpl, and posts one
 * runnable to httpModel.mainHandler. LoggingSuccessPost, LoggingFailurePost, LoggingHttpErrorPost
 * and LoggingNetworkErrorPost cover success, a server-side failure, invalid JSON and a transport
 * failure. errorMessage is set before LoggingFailurePost is constructed, which copies it.
 */
package com.telrivia.http;

import android.util.Log;

import com.tool.HttpManager;

import org.json.JSONException;
import org.json.JSONObject;

class CodeLoggingCallback implements HttpManager.ResultCallback {
    final HttpModelImpl httpModel;
    final ServerApi.AddCallback addCallback;
    final String request;

    CodeLoggingCallback(HttpModelImpl httpModel, String request, ServerApi.AddCallback addCallback) {
        this.httpModel = httpModel;
        this.request = request;
        this.addCallback = addCallback;
    }

    @Override
    public void onResult(boolean isSuccess, String result) {
        Log.d("HttpModelImpl", "onOkHttpListenerCallback: isSuccess:" + isSuccess);
        Log.d("HttpModelImpl", "onOkHttpListenerCallback: send " + request);
        Log.d("HttpModelImpl", "onOkHttpListenerCallback: result   :" + result);
        if (isSuccess) {
            //成功获取到数据
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject != null) {
                String resultString = "";
                int code = -1;
                // Both result and code must parse. If code is missing, resultString is cleared and
                // the reply counts as failed, while code stays -1 for getErrorMessage.
                try {
                    resultString = jsonObject.getString("result");
                    code = jsonObject.getInt("code");
                    httpModel.errorMessage = "";
                    httpModel.arguments = null;
                } catch (JSONException e) {
                    e.printStackTrace();
                    // a missing field counts as a failed result
                    resultString = "";
                }
                // A missing arguments array leaves httpModel.arguments null after the reset, or
                // leaves a value from an earlier reply if the reset above was skipped.
                try {
                    httpModel.arguments = jsonObject.getJSONArray("arguments");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // user-facing error text built from the code and the arguments
                httpModel.errorMessage = httpModel.getErrorMessage(code, httpModel.arguments);

                // Success needs the exact string "suceed"; LoggingSuccessPost then reports the
                // fixed text "success".
                if (resultString.equals("suceed")) {
                    httpModel.mainHandler.post(new LoggingSuccessPost(this));
                } else {
                    httpModel.mainHandler.post(new LoggingFailurePost(this));
                }
            } else {
                httpModel.mainHandler.post(new LoggingHttpErrorPost(this));
            }
        } else {
            //请求存在问题
            httpModel.mainHandler.post(new LoggingNetworkErrorPost(this));
        }
    }
}
