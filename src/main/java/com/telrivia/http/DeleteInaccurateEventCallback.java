/*
 * Turns the reply to a delete request into one call on a ServerApi.BeanListener, posted to
 * httpModel.mainHandler. Only the result field is read. "suceed" posts AltSuccessPost and any
 * other value posts AltFailurePost. Invalid JSON or a missing result field posts AltExceptionPost,
 * and a transport failure posts AltNetworkErrorPost. None of these paths touch the shared
 * errorMessage or arguments on HttpModelImpl.
 */
package com.telrivia.http;

import com.tool.HttpManager;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteInaccurateEventCallback implements HttpManager.ResultCallback {
    final HttpModelImpl httpModel;
    final ServerApi.BeanListener responseCallback;

    DeleteInaccurateEventCallback(HttpModelImpl httpModel, ServerApi.BeanListener responseCallback) {
        this.httpModel = httpModel;
        this.responseCallback = responseCallback;
    }

    @Override
    public void onResult(boolean isSuccess, String result) {
        if (isSuccess) {
            // Both the JSON parse and getString("result") throw JSONException, so either problem
            // ends in AltExceptionPost rather than in a failure report.
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("result").equals("suceed")) {
                    httpModel.mainHandler.post(new AltSuccessPost(this));
                } else {
                    httpModel.mainHandler.post(new AltFailurePost(this));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                //请求存在问题
                httpModel.mainHandler.post(new AltExceptionPost(this));
            }
        } else {
            //请求存在问题
            httpModel.mainHandler.post(new AltNetworkErrorPost(this));
        }
    }
}
