/*
 * Reports a failed plan request to the plan listener, with the fail string resource as its
 * message.
 */
package com.telrivia.http;

import com.telrivia.R;

class PlanFailRunnable implements Runnable {
    private final PlanRequestHandler parent;

    PlanFailRunnable(PlanRequestHandler partent) {
        this.parent = partent;
    }

    @Override
    public void run() {
        parent.listener.onResult(false, parent.outer.context.getString(R.string.fail));
    }
}
