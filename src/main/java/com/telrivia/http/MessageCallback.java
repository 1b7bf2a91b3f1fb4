/*
 * Turns a server reply into one call on a ServerApi.NameValueCallback, posted to
 * httpModel.mainHandler. onResult parses the JSON and reads result and message. On success,
 * MessageSuccessPost delivers message as the value. On failure, MessageFailurePost delivers it as
 * the error text. Invalid JSON posts MessageHttpErrorPost and a transport failure posts
 * MessageNetworkErrorPost.
 */
package com.telrivia.http;

import android.util.Log;

import com.tool.HttpManager;

import org.json.JSONException;
import org.json.JSONObject;

class MessageCallback implements HttpManager.ResultCallback {
    final HttpModelImpl httpModel;
    final ServerApi.NameValueCallback nameValueCallback;

    MessageCallback(HttpModelImpl httpModel, ServerApi.NameValueCallback nameValueCallback) {
        this.httpModel = httpModel;
        this.nameValueCallback = nameValueCallback;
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
                String message = "";
                String resultString = "";
                // english_message must exist even though its value is dropped. Without it,
                // resultString is cleared and the reply is reported as a failure carrying the
                // already-read message.
                try {
                    resultString = jsonObject.getString("result");
                    message = jsonObject.getString("message");
                    // only checked for presence
                    jsonObject.getString("english_message");
                } catch (JSONException e) {
                    e.printStackTrace();
                    // a missing field counts as a failed result
                    resultString = "";
                }
                // A "suceed" reply turns message into the payload; any other outcome reuses the
                // same text as the error shown to the listener.
                if (resultString.equals("suceed")) {
                    httpModel.mainHandler.post(new MessageSuccessPost(this, message));
                } else {
                    httpModel.mainHandler.post(new MessageFailurePost(this, message));
                }
            } else {
                httpModel.mainHandler.post(new MessageHttpErrorPost(this));
            }
        } else {
            //请求存在问题
            httpModel.mainHandler.post(new MessageNetworkErrorPost(this));
        }
    }
}
