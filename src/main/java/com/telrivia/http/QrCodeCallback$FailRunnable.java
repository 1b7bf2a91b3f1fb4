/*
 * Reports a failed QR-code request with the chosen message text as the error message and an empty
 * payload.
 */
package com.telrivia.http;

class QrCodeCallback$FailRunnable implements Runnable {
    final QrCodeCallback owner;
    final String message;

    QrCodeCallback$FailRunnable(QrCodeCallback owner, String message) {
        this.owner = owner;
        this.message = message;
    }
    @Override
    public void run() {
        owner.listener.onResponse(false, message, "");
    }
}
