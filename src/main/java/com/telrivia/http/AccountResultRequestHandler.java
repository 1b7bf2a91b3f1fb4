/*
 * Turns the raw reply of an account request into one of four runnables that call the account
 * listener through outer.mainHandler. A failed transport goes to the network-error runnable.
 * Otherwise the body is parsed as JSON, and its "result" field picks success or fail; a body that
 * doesn't parse, or has no "result", goes to the JSON-error runnable.
 */
package com.telrivia.http;

import com.tool.HttpManager.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class AccountResultRequestHandler implements ResultCallback {
    final HttpModelImpl outer;
    final ServerApi.AccountListener listener;

    AccountResultRequestHandler(HttpModelImpl outer, ServerApi.AccountListener listener) {
        this.outer = outer;
        this.listener = listener;
    }

    @Override
    public void onResult(boolean isSuccess, String result) {
        if (isSuccess) {
            try {
                JSONObject object = new JSONObject(result);
                String text = object.getString("result");
                // Only the exact string "suceed" counts as success, so any other value, including
                // one that differs only in case, posts the fail runnable.
                if (text.equals("suceed")) {
                    outer.mainHandler.post(new AccountSuccessRunnable(this));
                } else {
                    outer.mainHandler.post(new AccountFailRunnable(this));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                outer.mainHandler.post(new AccountJsonErrorRunnable(this));
            }
        } else {
            outer.mainHandler.post(new AccountNetworkErrorRunnable(this));
        }
    }
}
