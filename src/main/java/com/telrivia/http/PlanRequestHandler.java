/*
 * Reads the "planContent" field from a plan reply and posts a runnable built with that text for
 * the plan listener, or posts an error runnable. A failed transport posts the network-error
 * runnable. A body that isn't JSON, or that lacks "planContent", posts the JSON-error runnable.
 */
package com.telrivia.http;

import com.tool.HttpManager.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class PlanRequestHandler implements ResultCallback {
    final HttpModelImpl outer;
    final ServerApi.PlanListener listener;

    PlanRequestHandler(HttpModelImpl outer, ServerApi.PlanListener listener) {
        this.outer = outer;
        this.listener = listener;
    }

    @Override
    public void onResult(boolean isSuccess, String result) {
        if (isSuccess) {
            try {
                JSONObject object = new JSONObject(result);
                // getString throws when the key is missing, so that case ends in the catch below
                // rather than in the else branch.
                String text = object.getString("planContent");
                if (text != null) {
                    outer.mainHandler.post(new ForwardResultRunnable(this, text));
                } else {
                    outer.mainHandler.post(new PlanFailRunnable(this));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                outer.mainHandler.post(new PlanJsonErrorRunnable(this));
            }
        } else {
            outer.mainHandler.post(new PlanNetworkErrorRunnable(this));
        }
    }
}
