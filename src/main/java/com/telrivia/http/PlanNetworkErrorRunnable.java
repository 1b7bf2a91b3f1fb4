/*
 * Reports a failed plan request transport to the plan listener as failure, with the networkerror
 * string resource.
 */
package com.telrivia.http;

import com.telrivia.R;

class PlanNetworkErrorRunnable implements Runnable {
    private final PlanRequestHandler parent;

    PlanNetworkErrorRunnable(PlanRequestHandler partent) {
        this.parent = partent;
    }

    @Override
    public void run() {
        parent.listener.onResult(false, parent.outer.context.getString(R.string.networkerror));
    }
}
