/*
 * Reports a failed pair-request transport to the pair callback, with the networkerror string
 * resource.
 */
package com.telrivia.http;

import com.telrivia.R;

class ResultNetworkErrorRunnable implements Runnable {
    private final ResultRequestHandler parent;

    ResultNetworkErrorRunnable(ResultRequestHandler partent) {
        this.parent = partent;
    }

    @Override
    public void run() {
        parent.listener.onResult(false, parent.outer.context.getString(R.string.networkerror));
    }
}
