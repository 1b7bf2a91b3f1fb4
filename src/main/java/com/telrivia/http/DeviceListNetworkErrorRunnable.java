/*
 * Reports a failed transfer to the device list listener with the localized network error and null
 * data.
 */
package com.telrivia.http;

import com.telrivia.R;

class DeviceListNetworkErrorRunnable implements Runnable {

    final CollectDeviceCallback outer;

    DeviceListNetworkErrorRunnable(CollectDeviceCallback act){
        outer = act;
    }

    @Override
    public void run() {
        outer.listener.onDeviceList(false,outer.model.context.getString(R.string.networkerror),null,null,null);
    }
}
