/*
 * Reports QR-code success as true and "success", with the chosen message text passed as the third
 * argument.
 */
package com.telrivia.http;

class QrCodeCallback$SuccessRunnable implements Runnable {
    final QrCodeCallback owner;
    final String message;

    QrCodeCallback$SuccessRunnable(QrCodeCallback owner, String message) {
        this.owner = owner;
        this.message = message;
    }
    @Override
    public void run() {
        owner.listener.onResponse(true, "success", message);
    }
}
