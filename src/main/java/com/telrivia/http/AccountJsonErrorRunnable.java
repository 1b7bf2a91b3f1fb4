/*
 * Reports an account reply that could not be read as JSON as failure, with the networkerror string
 * resource as its message.
 */
package com.telrivia.http;

import com.telrivia.R;

class AccountJsonErrorRunnable implements Runnable {
    private final AccountResultRequestHandler parent;

    AccountJsonErrorRunnable(AccountResultRequestHandler partent) {
        this.parent = partent;
    }

    @Override
    public void run() {
        parent.listener.onResult(false, parent.outer.context.getString(R.string.networkerror));
    }
}
