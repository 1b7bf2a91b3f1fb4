/*
 * Interprets the reply to a pair request and posts one of four runnables for the pair callback:
 * success, result error, parse error or network error. For a parsed body it reads "result", "code"
 * and "arguments" into locals and into shared fields of outer. outer.errorMessage is then derived
 * from the code and arguments on every parsed reply, including a successful one.
 */
package com.telrivia.http;

import android.util.Log;

import com.tool.HttpManager.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ResultRequestHandler implements ResultCallback {
    final HttpModelImpl outer;
    final ServerApi.PairCallback listener;

    ResultRequestHandler(HttpModelImpl outer, ServerApi.PairCallback listener) {
        this.outer = outer;
        this.listener = listener;
    }

    @Override
    public void onResult(boolean isSuccess, String result) {
        // Starts empty rather than null so the equals call below cannot throw when the fields are
        // missing.
        String text = "";
        Log.d("HttpModelImpl", "onOkHttpListenerCallback: isSuccess:" + isSuccess);
        Log.d("HttpModelImpl", "onOkHttpListenerCallback: result   :" + result);
        if (isSuccess) {
            JSONObject object = null;
            try {
                object = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (object != null) {
                // Stays -1 when "result" or "code" is missing, because both are read in the same
                // try and either failure skips the rest.
                int code = -1;
                try {
                    // text is only taken once both fields were read
                    String value = object.getString("result");
                    code = object.getInt("code");
                    outer.errorMessage = "";
                    outer.arguments = null;
                    text = value;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Read separately so that a missing "arguments" array does not undo the result and
                // code already taken. If the first try also failed, outer.arguments keeps whatever
                // it held before.
                try {
                    outer.arguments = object.getJSONArray("arguments");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                outer.errorMessage = outer.getErrorMessage(code,outer.arguments);

                Log.d("HttpModelImpl", "onOkHttpListenerCallback: result:" + text);
                if (text.equals("suceed")) {
                    outer.mainHandler.post(new ResultSuccessRunnable(this));
                } else {
                    outer.mainHandler.post(new ResultErrorRunnable(this));
                }
            } else {
                outer.mainHandler.post(new ResultParseErrorRunnable(this));
            }
        } else {
            outer.mainHandler.post(new ResultNetworkErrorRunnable(this));
        }
    }
}
