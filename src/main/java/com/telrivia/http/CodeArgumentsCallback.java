/*
 * Turns the reply to a personal-info request into one call on a ServerApi.PersonalInfoCallback.
 * onResult parses the text as JSON and reads result, code and info. It stores the optional
 * arguments array and an error text derived from them on the shared HttpModelImpl. It then posts
 * one runnable to httpModel.mainHandler: CodeSuccessPost with the info string, CodeFailurePost,
 * CodeHttpErrorPost for unparseable text, or CodeNetworkErrorPost for a transport failure.
 * httpModel.errorMessage must be set before CodeFailurePost is built, because its constructor
 * copies the value.
 */
package com.telrivia.http;

import android.util.Log;

import com.tool.HttpManager;

import org.json.JSONException;
import org.json.JSONObject;

class CodeArgumentsCallback implements HttpManager.ResultCallback {
    final HttpModelImpl httpModel;
    final ServerApi.PersonalInfoCallback personalInfoCallback;

    CodeArgumentsCallback(HttpModelImpl httpModel, ServerApi.PersonalInfoCallback personalInfoCallback) {
        this.httpModel = httpModel;
        this.personalInfoCallback = personalInfoCallback;
    }

    @Override
    public void onResult(boolean isSuccess, String result) {
        Log.d("HttpModelImpl", "onOkHttpListenerCallback: isSuccess:" + isSuccess);
        Log.d("HttpModelImpl", "onOkHttpListenerCallback: result   :" + result);
        if (isSuccess) {
            //成功获取到数据
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A null object here means the reply text was not valid JSON, and the reply then goes
            // to CodeHttpErrorPost instead of being read for fields.
            if (jsonObject != null) {
                String message = "";
                String resultString = "";
                int code = -1;
                // All three fields are needed for success: with {"result":"suceed","code":0} and
                // no info, result and code are read, but the catch resets resultString, so the
                // failure branch runs.
                try {
                    resultString = jsonObject.getString("result");
                    code = jsonObject.getInt("code");
                    httpModel.errorMessage = "";
                    httpModel.arguments = null;
                    message = jsonObject.getString("info");
                } catch (JSONException e) {
                    e.printStackTrace();
                    // a missing field counts as a failed result
                    resultString = "";
                }
                // arguments is optional. If it is absent, it stays null after the reset above, or
                // keeps an earlier reply's value when result or code was missing and the reset
                // never ran.
                try {
                    httpModel.arguments = jsonObject.getJSONArray("arguments");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // user-facing error text built from the code and the arguments
                httpModel.errorMessage = httpModel.getErrorMessage(code, httpModel.arguments);

                // Only the exact string "suceed" counts as success, and the info text is passed on
                // for CodeSuccessPost to parse.
                if (resultString.equals("suceed")) {
                    httpModel.mainHandler.post(new CodeSuccessPost(this, message));
                } else {
                    httpModel.mainHandler.post(new CodeFailurePost(this));
                }
            } else {
                httpModel.mainHandler.post(new CodeHttpErrorPost(this));
            }
        } else {
            //请求存在问题
            httpModel.mainHandler.post(new CodeNetworkErrorPost(this));
        }
    }
}
