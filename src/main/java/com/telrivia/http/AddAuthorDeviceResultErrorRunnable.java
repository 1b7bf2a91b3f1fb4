/*
 * Reports a rejected add-device request, copying model.errorMessage at construction so that a
 * later reply which overwrites it cannot change the text shown.
 */
package com.telrivia.http;

class AddAuthorDeviceResultErrorRunnable implements Runnable {

    final AddAuthorDeviceCallback outer;
    final String errorMessage;

    AddAuthorDeviceResultErrorRunnable(AddAuthorDeviceCallback act){
        outer = act;
        errorMessage = act.model.errorMessage;
    }

    @Override
    public void run() {
        outer.listener.onResult(false,errorMessage);
    }
}
