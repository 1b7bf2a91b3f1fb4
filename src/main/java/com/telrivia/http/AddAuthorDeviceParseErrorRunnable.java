/*
 * Tells the add-device listener that the reply body could not be parsed as a JSON object.
 */
package com.telrivia.http;

class AddAuthorDeviceParseErrorRunnable implements Runnable {

    final AddAuthorDeviceCallback outer;

    AddAuthorDeviceParseErrorRunnable(AddAuthorDeviceCallback act){
        outer = act;
    }

    @Override
    public void run() {
        outer.listener.onResult(false,"http result error!");
    }
}
