package com.telrivia.presenter;

import com.telrivia.http.ServerApi;

import core.session.UserSession;

/**
 * Mirrors the server's ventilate mode, set to 0 for a new device, in the session.
 */
class DeviceSetupCallback implements ServerApi.BindCallback{
    final AddDeviceCallback callback;

    DeviceSetupCallback(AddDeviceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(boolean result, String message) {
        if (result){
            UserSession.getInstance().setVentilateMode(callback.deviceName,0);
        }
    }
}
