/*
 * Turns the reply to a delete request into one BeanListener call posted to httpModel.mainHandler.
 * It reads only the result field: "suceed" posts ResultCheckSuccessPost and another value posts
 * ResultCheckFailurePost. Unparseable JSON or a missing result posts ResultCheckExceptionPost, and
 * a transport failure posts ResultCheckNetworkErrorPost. The shared errorMessage and arguments
 * fields are left untouched.
 */
package com.telrivia.http;

import com.tool.HttpManager;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteVentilateModeCallback implements HttpManager.ResultCallback {
    final HttpModelImpl httpModel;
    final ServerApi.BeanListener responseCallback;

    DeleteVentilateModeCallback(HttpModelImpl httpModel, ServerApi.BeanListener responseCallback) {
        this.httpModel = httpModel;
        this.responseCallback = responseCallback;
    }

    @Override
    public void onResult(boolean isSuccess, String result) {
        if (isSuccess) {
            // One try covers parsing and the field lookup, so a reply such as {} fails at
            // getString and is reported as an exception, not as a plain failure.
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("result").equals("suceed")) {
                    httpModel.mainHandler.post(new ResultCheckSuccessPost(this));
                } else {
                    httpModel.mainHandler.post(new ResultCheckFailurePost(this));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                //请求存在问题
                httpModel.mainHandler.post(new ResultCheckExceptionPost(this));
            }
        } else {
            //请求存在问题
            httpModel.mainHandler.post(new ResultCheckNetworkErrorPost(this));
        }
    }
}
