/*
 * Reports a rejected account request to the account listener as failure, with the fail string
 * resource as its message.
 */
package com.telrivia.http;

import com.telrivia.R;

class AccountFailRunnable implements Runnable {
    private final AccountResultRequestHandler parent;

    AccountFailRunnable(AccountResultRequestHandler partent) {
        this.parent = partent;
    }

    @Override
    public void run() {
        parent.listener.onResult(false, parent.outer.context.getString(R.string.fail));
    }
}
