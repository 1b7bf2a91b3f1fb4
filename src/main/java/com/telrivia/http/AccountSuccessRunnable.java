/*
 * Reports a successful account request to the account listener, with an empty string as the
 * message.
 */
package com.telrivia.http;

class AccountSuccessRunnable implements Runnable {
    private final AccountResultRequestHandler parent;

    AccountSuccessRunnable(AccountResultRequestHandler partent) {
        this.parent = partent;
    }

    @Override
    public void run() {
        parent.listener.onResult(true, "");
    }
}
