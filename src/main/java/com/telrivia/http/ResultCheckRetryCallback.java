/*
 * Turns a server reply into one call on a ServerApi.BeanListener, posted to httpModel.mainHandler.
 * RetrySuccessPost, RetryFailurePost, RetryExceptionPost and RetryNetworkErrorPost cover success,
 * another result value, unreadable JSON and transport failure. The listener sees the networkerror
 * text for both of the last two cases, so it cannot tell them apart.
 */
package com.telrivia.http;

import com.tool.HttpManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Same checks as DeleteVentilateModeCallback: only "result" is read, and outcomes are posted to
 * httpModel.mainHandler for responseCallback.
 */
class ResultCheckRetryCallback implements HttpManager.ResultCallback {
    final HttpModelImpl httpModel;
    final ServerApi.BeanListener responseCallback;
    ResultCheckRetryCallback(HttpModelImpl httpModel, ServerApi.BeanListener responseCallback) {
        this.httpModel = httpModel;
        this.responseCallback = responseCallback;
    }

    @Override
    public void onResult(boolean isSuccess, String result) {
        // isSuccess false means no reply body is examined at all, so result may be null or partial
        // without affecting this branch.
        if (isSuccess) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Only the exact string "suceed" is success; a reply of {"result":"failed"} posts
                // RetryFailurePost.
                if (jsonObject.getString("result").equals("suceed")) {
                    httpModel.mainHandler.post(new RetrySuccessPost(this));
                } else {
                    httpModel.mainHandler.post(new RetryFailurePost(this));
                }
            } catch (JSONException e) {
                // Reached for invalid JSON or a missing result field, and both cases are reported
                // to the listener in the same way.
                e.printStackTrace();
                //请求存在问题
                httpModel.mainHandler.post(new RetryExceptionPost(this));
            }
        } else {
            //请求存在问题
            httpModel.mainHandler.post(new RetryNetworkErrorPost(this));
        }
    }
}
