/*
 * Reads the device ventilate mode from a reply and passes its text to ServerApi.ResetCallback,
 * posted to model.mainHandler. Unlike the handlers that check "result", this one treats any
 * parsable reply containing "deviceVentilateMode" as success. A body that is not JSON or lacks
 * that key reports R.string.fail. A failed request reports R.string.networkerror.
 */
package com.telrivia.http;

import com.telrivia.R;
import com.tool.HttpManager;

import org.json.JSONException;
import org.json.JSONObject;

class VentilateModeHandler implements HttpManager.ResultCallback {

    final HttpModelImpl model;
    final ServerApi.ResetCallback callback;

    VentilateModeHandler(HttpModelImpl model, ServerApi.ResetCallback callback) {
        this.model = model;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean isSuccess, String result) {

        if (isSuccess) {

            try {

                JSONObject jsonObject = new JSONObject(result);
                // The mode value goes to the callback as it was read, with no check against known
                // modes. For example, {"deviceVentilateMode":"x"} reports success with "x".
                String result2 = jsonObject.getString("deviceVentilateMode");

                model.mainHandler.post(new VentilateModeSuccessTask(result2));

            } catch (JSONException e) {

                e.printStackTrace();
                model.mainHandler.post(new VentilateModeFailTask());
            }


        } else {

            model.mainHandler.post(new VentilateModeNetworkErrorTask());

        }

    }

    class VentilateModeSuccessTask implements Runnable {

        private final String result;

        public VentilateModeSuccessTask(String result) {
            this.result = result;
        }


        @Override
        public void run() {
            callback.onResult(true, result);
        }

    }

    class VentilateModeFailTask implements Runnable {

        @Override
        public void run() {
            callback.onResult(false, model.context.getString(R.string.fail));
        }

    }

    class VentilateModeNetworkErrorTask implements Runnable {

        @Override
        public void run() {
            callback.onResult(false, model.context.getString(R.string.networkerror));
        }

    }

}
