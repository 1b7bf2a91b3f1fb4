/*
 * Reports a successful confirmation to the upload callback with true and an empty message.
 */
package com.telrivia.http;

class ConfirmResultCallback$SuccessRunnable implements Runnable {
    final ConfirmResultCallback owner;

    ConfirmResultCallback$SuccessRunnable(ConfirmResultCallback owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.listener.onResult(true, "");
    }
}
