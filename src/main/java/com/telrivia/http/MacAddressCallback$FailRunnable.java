/*
 * Reports a "mac" value without a colon to the listener as false with the localized fail string.
 */
package com.telrivia.http;

import com.telrivia.R;

class MacAddressCallback$FailRunnable implements Runnable {
    final MacAddressCallback owner;

    MacAddressCallback$FailRunnable(MacAddressCallback owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.listener.onResult(false, owner.model.context.getString(R.string.fail));
    }
}
