/*
 * Interprets the reply to an add-time upload and posts a success or failure runnable for the seen
 * callback. On a good transport it parses the body and reads "code", "result" and "arguments". It
 * stores the arguments and an error message in shared fields of outer. The error runnable copies
 * outer.errorMessage when it is built, so that field is set just before it is constructed.
 */
package com.telrivia.http;

import android.util.Log;

import com.tool.HttpManager.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class AddTimeRequestHandler implements ResultCallback {
    final HttpModelImpl outer;
    private final String tag;
    final ServerApi.SeenCallback listener;

    AddTimeRequestHandler(HttpModelImpl outer, String tag, ServerApi.SeenCallback listener) {
        this.outer = outer;
        this.tag = tag;
        this.listener = listener;
    }

    @Override
    public void onResult(boolean isSuccess, String result) {
        if (isSuccess) {
            outer.arguments = null;
            // Stays -1 when the body doesn't parse or has no integer "code". If the body doesn't
            // parse, object stays null, the reads below throw and are caught, and text stays null.
            int code = -1;
            JSONObject object = null;
            try{
                object = new JSONObject(result);
                code = object.getInt("code");
            }catch(JSONException e){
                e.printStackTrace();
            }
            String text = null;
            try {
                outer.errorMessage = "";
                // values are unused; a missing field before "result" leaves text unset
                object.getString("message");
                object.getString("english_message");
                text = object.getString("result");
                object.getString("beforeName");
                object.getString("afterName");
                object.getString("suggestTime");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try{
                outer.arguments = object.getJSONArray("arguments");
            }catch(Exception e){
                outer.arguments = null;
                e.printStackTrace();
            }
            Log.d("HttpModelImpl", "onOkHttpListenerCallback: 上传文字:addtime:" + tag + "返回:" + result);

            // The literal is the receiver, so a null text, from a missing field or an unparsed
            // body, simply takes the failure branch.
            if ("suceed".equals(text)) {
                outer.mainHandler.post(new AddTimeSuccessRunnable(this));
            } else {
                // Runs before the runnable is built because its constructor copies this message.
                // For example, an unparsed body arrives here with code -1 and null arguments.
                outer.errorMessage = outer.getErrorMessage(code,outer.arguments);
                outer.mainHandler.post(new AddTimeResultErrorRunnable(this));
            }
        } else {
            outer.mainHandler.post(new AddTimeNetworkErrorRunnable(this));
        }
    }
}
