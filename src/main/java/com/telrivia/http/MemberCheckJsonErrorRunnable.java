/*
 * Reports a membership reply that could not be read as JSON as failure and not-a-member, with the
 * networkerror string resource.
 */
package com.telrivia.http;

import com.telrivia.R;

class MemberCheckJsonErrorRunnable implements Runnable {
    private final MemberCheckRequestHandler parent;

    MemberCheckJsonErrorRunnable(MemberCheckRequestHandler partent) {
        this.parent = partent;
    }

    @Override
    public void run() {
        parent.listener.onResult(false, false, parent.outer.context.getString(R.string.networkerror));
    }
}
