/*
 * Turns the reply to an inaccurate-event report into one of four Runnables. Each Runnable holds
 * this callback to reach listener and model, and posting them means listener is called on
 * mainHandler's thread.
 */
package com.telrivia.http;

import com.tool.HttpManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only "result" is checked, and each of the four outcomes is posted to model.mainHandler.
 */
class AddInaccurateEventCallback implements HttpManager.ResultCallback {
    final HttpModelImpl model;
    final ServerApi.BeanListener listener;

    AddInaccurateEventCallback(HttpModelImpl model, ServerApi.BeanListener listener) {
        this.model = model;
        this.listener = listener;
    }
    @Override
    public void onResult(boolean b, String result) {
        if (b) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String result1 = jsonObject.getString("result");
                // Any value other than the exact text "suceed" is a failure.
                if (!result1.equals("suceed")) {
                    model.mainHandler.post(new AddInaccurateEventCallback$FailRunnable(this));
                } else {
                    model.mainHandler.post(new AddInaccurateEventCallback$SuccessRunnable(this));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A body that is not JSON or has no "result" lands here and gets the same text as
                // a network failure.
                model.mainHandler.post(new AddInaccurateEventCallback$ParseErrorRunnable(this));
            }
        } else {
            model.mainHandler.post(new AddInaccurateEventCallback$NetworkErrorRunnable(this));
        }
    }
}
