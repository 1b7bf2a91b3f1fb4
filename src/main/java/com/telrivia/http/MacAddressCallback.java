/*
 * Extracts a "mac" string from a JSON reply and hands it to a ResultCallback on model.mainHandler.
 * The listener gets true with the value, or false with a localized fail or network-error text.
 */
package com.telrivia.http;

import com.tool.HttpManager;

import org.json.JSONException;
import org.json.JSONObject;

class MacAddressCallback implements HttpManager.ResultCallback {
    final HttpModelImpl model;
    final ServerApi.ResultCallback listener;

    MacAddressCallback(HttpModelImpl model, ServerApi.ResultCallback listener) {
        this.model = model;
        this.listener = listener;
    }
    @Override
    public void onResult(boolean b, String result) {
        if (b) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String macAddress = jsonObject.getString("mac");
                // Any value with a colon passes, e.g. "x:y" succeeds and "xy" fails; no further
                // format check is made.
                if (macAddress != null && macAddress.contains(":")) {
                    model.mainHandler.post(new MacAddressCallback$SuccessRunnable(this, macAddress));
                } else {
                    model.mainHandler.post(new MacAddressCallback$FailRunnable(this));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A non-JSON body or a missing "mac" key is reported with the network-error text.
                model.mainHandler.post(new MacAddressCallback$ParseErrorRunnable(this));
            }
        } else {
            model.mainHandler.post(new MacAddressCallback$NetworkErrorRunnable(this));
        }
    }
}
