/*
 * Turns the reply to a scan request into one call on a ServerApi.ScanCallback. onResult parses the
 * JSON, reads result and code, and stores arguments and a derived error text on the shared
 * HttpModelImpl. It then posts one runnable to httpModel.mainHandler: CodeOnlySuccessPost,
 * CodeOnlyFailurePost, CodeOnlyHttpErrorPost for invalid JSON, or CodeOnlyNetworkErrorPost for a
 * transport failure. The error text must be set before CodeOnlyFailurePost is constructed, because
 * its constructor copies it.
 */
package com.telrivia.http;

import android.util.Log;

import com.tool.HttpManager;

import org.json.JSONException;
import org.json.JSONObject;

class CodeOnlyCallback implements HttpManager.ResultCallback {
    final HttpModelImpl httpModel;
    final ServerApi.ScanCallback scanCallback;

    CodeOnlyCallback(HttpModelImpl httpModel, ServerApi.ScanCallback scanCallback) {
        this.httpModel = httpModel;
        this.scanCallback = scanCallback;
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
            if (jsonObject != null) {
                String resultString = "";
                int code = -1;
                // errorMessage and arguments are reset only after both result and code parse. If
                // either is missing, the reply is treated as failed and code stays -1.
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
                // An absent arguments array is not an error. The value passed to getErrorMessage
                // is then null, or whatever an earlier reply left.
                try {
                    httpModel.arguments = jsonObject.getJSONArray("arguments");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // user-facing error text built from the code and the arguments
                httpModel.errorMessage = httpModel.getErrorMessage(code, httpModel.arguments);

                // Only "suceed" is success; any other result, including the empty string left by a
                // parse error, takes the failure branch.
                if (resultString.equals("suceed")) {
                    httpModel.mainHandler.post(new CodeOnlySuccessPost(this));
                } else {
                    httpModel.mainHandler.post(new CodeOnlyFailurePost(this));
                }
            } else {
                httpModel.mainHandler.post(new CodeOnlyHttpErrorPost(this));
            }
        } else {
            //请求存在问题
            httpModel.mainHandler.post(new CodeOnlyNetworkErrorPost(this));
        }
    }
}
