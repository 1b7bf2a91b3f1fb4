/*
 * Reports a plan reply that could not be read as JSON as failure, with the networkerror string
 * resource.
 */
package com.telrivia.http;

import com.telrivia.R;

class PlanJsonErrorRunnable implements Runnable {
    private final PlanRequestHandler parent;

    PlanJsonErrorRunnable(PlanRequestHandler partent) {
        this.parent = partent;
    }

    @Override
    public void run() {
        parent.listener.onResult(false, parent.outer.context.getString(R.string.networkerror));
    }
}
