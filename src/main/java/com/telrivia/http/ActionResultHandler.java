/*
 * Turns the raw reply of an HTTP request into exactly one ServerApi.FileExportCallback call, which
 * is posted as a Runnable to model.mainHandler. Four replies get their own tasks: a failed
 * request, a body that is not JSON or has no "result" key, a "result" other than "suceed", and
 * success. Only the third reports R.string.fail. The first two both report R.string.networkerror,
 * and success passes an empty message.
 */
package com.telrivia.http;

import com.telrivia.R;
import com.tool.HttpManager;

import org.json.JSONException;
import org.json.JSONObject;

class ActionResultHandler implements HttpManager.ResultCallback {
    final HttpModelImpl model;
    final ServerApi.FileExportCallback callback;

    ActionResultHandler(HttpModelImpl model, ServerApi.FileExportCallback callback) {
        this.model = model;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean isSuccess, String result) {
        if (isSuccess) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String result2 = jsonObject.getString("result");
                // The comparison is exact and case-sensitive, so any other value, including an
                // empty string, goes to ActionFailTask.
                if (result2.equals("suceed")) {
                    model.mainHandler.post(new ActionOkTask());
                } else {
                    model.mainHandler.post(new ActionFailTask());
                }
            } catch (JSONException e) {
                e.printStackTrace();
                model.mainHandler.post(new ActionParseErrorTask());
            }
        } else {
            model.mainHandler.post(new ActionNetworkErrorTask());
        }
    }

    class ActionOkTask implements Runnable {

        @Override
        public void run() {
            callback.onResult(true, "");
        }
    }

    class ActionFailTask implements Runnable {
        @Override
        public void run() {
            callback.onResult(false, model.context.getString(R.string.fail));
        }
    }

    class ActionParseErrorTask implements Runnable {
        @Override
        public void run() {
            callback.onResult(false, model.context.getString(R.string.networkerror));
        }
    }

    class ActionNetworkErrorTask implements Runnable {
        @Override
        public void run() {
            callback.onResult(false, model.context.getString(R.string.networkerror));
        }
    }
}
