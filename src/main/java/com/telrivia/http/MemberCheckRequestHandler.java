/*
 * Parses the reply to a membership check and posts a runnable that reports either success with the
 * membership flag or a failure to the check callback. A failed transport and an unreadable body
 * each get their own error runnable. A readable body must carry "result" and, when that equals
 * "suceed", also "isMember".
 */
package com.telrivia.http;

import com.tool.HttpManager.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class MemberCheckRequestHandler implements ResultCallback {
    final HttpModelImpl outer;
    final ServerApi.CheckCallback listener;

    MemberCheckRequestHandler(HttpModelImpl outer, ServerApi.CheckCallback listener) {
        this.outer = outer;
        this.listener = listener;
    }

    @Override
    public void onResult(boolean isSuccess, String result) {
        if (isSuccess) {
            try {
                JSONObject object = new JSONObject(result);
                String text = object.getString("result");
                if (text.equals("suceed")) {
                    String m = object.getString("isMember");
                    // Only the exact value "yes" means member, so "no", "YES" or anything else
                    // gives false. A missing "isMember" throws and takes the JSON-error path
                    // instead.
                    boolean isMember = m.equals("yes");
                    outer.mainHandler.post(new MemberCheckSuccessRunnable(this,isMember));
                } else {
                    outer.mainHandler.post(new MemberCheckFailRunnable(this));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                outer.mainHandler.post(new MemberCheckJsonErrorRunnable(this));
            }
        } else {
            outer.mainHandler.post(new MemberCheckNetworkErrorRunnable(this));
        }
    }
}
