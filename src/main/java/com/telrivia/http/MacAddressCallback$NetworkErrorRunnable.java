/*
 * Reports a transport failure of the MAC request with false and the localized network-error
 * string.
 */
package com.telrivia.http;

import com.telrivia.R;

class MacAddressCallback$NetworkErrorRunnable implements Runnable {
    final MacAddressCallback owner;

    MacAddressCallback$NetworkErrorRunnable(MacAddressCallback owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.listener.onResult(false, owner.model.context.getString(R.string.networkerror));
    }
}
