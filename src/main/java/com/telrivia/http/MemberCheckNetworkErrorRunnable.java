/*
 * Reports a failed membership-check transport as failure and not-a-member, with the networkerror
 * string resource that the JSON-error path also uses.
 */
package com.telrivia.http;

import com.telrivia.R;

class MemberCheckNetworkErrorRunnable implements Runnable {
    private final MemberCheckRequestHandler parent;

    MemberCheckNetworkErrorRunnable(MemberCheckRequestHandler partent) {
        this.parent = partent;
    }

    @Override
    public void run() {
        parent.listener.onResult(false, false, parent.outer.context.getString(R.string.networkerror));
    }
}
