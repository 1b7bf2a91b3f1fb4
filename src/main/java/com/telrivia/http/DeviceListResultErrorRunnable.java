/*
 * Reports a rejected list request with model.errorMessage as it was read at construction, so later
 * replies cannot change the text.
 */
package com.telrivia.http;

class DeviceListResultErrorRunnable implements Runnable {

    final CollectDeviceCallback outer;
    final String errorMessage;

    DeviceListResultErrorRunnable(CollectDeviceCallback act){
        outer = act;
        errorMessage = act.model.errorMessage;
    }

    @Override
    public void run() {
        outer.listener.onDeviceList(false,errorMessage,null,null,null);
    }
}
