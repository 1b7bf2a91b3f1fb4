/*
 * Reports a failed add-time request transport to the seen callback as failure, with the
 * networkerror string resource.
 */
package com.telrivia.http;

import com.telrivia.R;

class AddTimeNetworkErrorRunnable implements Runnable {
    private final AddTimeRequestHandler parent;

    AddTimeNetworkErrorRunnable(AddTimeRequestHandler partent) {
        this.parent = partent;
    }

    @Override
    public void run() {
        parent.listener.onResult(false, parent.outer.context.getString(R.string.networkerror));
    }
}
