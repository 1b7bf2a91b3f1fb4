package com.telrivia.http;

/**
 * Reports failure with the message derived from the reply's code.
 */
class AddAuthorDeviceResultErrorRunnable implements Runnable {

    final AddAuthorDeviceCallback outer;

    AddAuthorDeviceResultErrorRunnable(AddAuthorDeviceCallback act){
        outer = act;
    }

    @Override
    public void run() {
        outer.listener.onResult(false,outer.model.errorMessage);
    }
}
