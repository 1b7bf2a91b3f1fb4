/*
 * Reports a non-JSON reply or a missing "mac" key using the localized network-error string.
 */
package com.telrivia.http;

import com.telrivia.R;

class MacAddressCallback$ParseErrorRunnable implements Runnable {
    final MacAddressCallback owner;

    MacAddressCallback$ParseErrorRunnable(MacAddressCallback owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.listener.onResult(false, owner.model.context.getString(R.string.networkerror));
    }
}
