/*
 * Reports a QR-code transport failure with the localized network-error string and an empty
 * payload.
 */
package com.telrivia.http;

import com.telrivia.R;

class QrCodeCallback$NetworkErrorRunnable implements Runnable {
    final QrCodeCallback owner;

    QrCodeCallback$NetworkErrorRunnable(QrCodeCallback owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.listener.onResponse(false, owner.model.context.getString(R.string.networkerror), "");
    }
}
