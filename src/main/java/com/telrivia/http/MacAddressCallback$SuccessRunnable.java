/*
 * Delivers the colon-containing "mac" value to the listener as the message of a successful result.
 */
package com.telrivia.http;

class MacAddressCallback$SuccessRunnable implements Runnable {
    final MacAddressCallback owner;
    final String mac;

    MacAddressCallback$SuccessRunnable(MacAddressCallback owner, String mac) {
        this.owner = owner;
        this.mac = mac;
    }
    @Override
    public void run() {
        owner.listener.onResult(true, mac);
    }
}
