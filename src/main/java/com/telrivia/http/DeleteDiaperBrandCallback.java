/*
 * Sorts one HttpManager reply into exactly one of four outcome runnables, each built with this
 * callback so it can reach listener and model.context when it runs on the handler. A transport
 * failure goes to the network error runnable, unreadable JSON to the parse error runnable, and a
 * parsed result string picks success or failure.
 */
package com.telrivia.http;

import com.tool.HttpManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Like AddInaccurateEventCallback: only "result" is checked, and every outcome is posted to
 * model.mainHandler.
 */
class DeleteDiaperBrandCallback implements HttpManager.ResultCallback {
    final HttpModelImpl model;
    final ServerApi.BeanListener listener;

    DeleteDiaperBrandCallback(HttpModelImpl model, ServerApi.BeanListener listener) {
        this.model = model;
        this.listener = listener;
    }
    @Override
    public void onResult(boolean b, String result) {
        if (b) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // getString throws JSONException when the key is absent, so a reply such as {}
                // ends in the parse error runnable rather than the failure one.
                String sResult = jsonObject.getString("result");
                // Only the exact text "suceed" counts as success.
                if (!sResult.equals("suceed")) {
                    model.mainHandler.post(new DeleteDiaperBrandCallback$FailRunnable(this));
                } else {
                    model.mainHandler.post(new DeleteDiaperBrandCallback$SuccessRunnable(this));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                model.mainHandler.post(new DeleteDiaperBrandCallback$ParseErrorRunnable(this));
            }
        } else {
            model.mainHandler.post(new DeleteDiaperBrandCallback$NetworkErrorRunnable(this));
        }
    }
}
