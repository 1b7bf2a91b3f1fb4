package com.telrivia.http;

/**
 * Reports the coded error message with all data arguments null.
 */
class DeviceListResultErrorRunnable implements Runnable {

    final CollectDeviceCallback outer;

    DeviceListResultErrorRunnable(CollectDeviceCallback act){
        outer = act;
    }

    @Override
    public void run() {
        outer.listener.onDeviceList(false,outer.model.errorMessage,null,null,null);
    }
}
