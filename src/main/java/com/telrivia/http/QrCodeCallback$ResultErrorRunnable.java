/*
 * Reports a non-JSON QR-code reply with "http result error!" and an empty payload.
 */
package com.telrivia.http;

class QrCodeCallback$ResultErrorRunnable implements Runnable {
    final QrCodeCallback owner;

    QrCodeCallback$ResultErrorRunnable(QrCodeCallback owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.listener.onResponse(false, "http result error!", "");
    }
}
