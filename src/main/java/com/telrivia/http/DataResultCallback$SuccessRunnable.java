/*
 * Reports a successful activation to the callback with true and the text "success".
 */
package com.telrivia.http;

class DataResultCallback$SuccessRunnable implements Runnable {
    final DataResultCallback owner;

    DataResultCallback$SuccessRunnable(DataResultCallback owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.listener.onResult(true, "success");
    }
}
