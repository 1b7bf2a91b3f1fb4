package com.telrivia.http;

/**
 * Reports the coded error message with all data arguments null.
 */
class DeviceListResultErrorRunnable implements Runnable {

    final DeviceListRequestCallback outer;

    DeviceListResultErrorRunnable(DeviceListRequestCallback act){
        outer = act;
    }

    @Override
    public void run() {
        outer.listener.onDeviceList(false,outer.model.errorMessage,null,null,null);
    }
}
