/*
 * Reports a list reply that did not parse, with the localized fail string and no lists or events.
 */
package com.telrivia.http;

import com.telrivia.R;

class DeviceListFailRunnable implements Runnable {

    final CollectDeviceCallback outer;

    DeviceListFailRunnable(CollectDeviceCallback act){
        outer = act;
    }

    @Override
    public void run() {
        outer.listener.onDeviceList(false,outer.model.context.getString(R.string.fail),null,null,null);
    }
}
