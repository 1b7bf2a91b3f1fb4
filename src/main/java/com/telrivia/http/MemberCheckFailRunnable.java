/*
 * Reports a membership check whose result is not "suceed" to the check callback as failure and
 * not-a-member, with the fail string resource.
 */
package com.telrivia.http;

import com.telrivia.R;

class MemberCheckFailRunnable implements Runnable {
    private final MemberCheckRequestHandler parent;

    MemberCheckFailRunnable(MemberCheckRequestHandler partent) {
        this.parent = partent;
    }

    @Override
    public void run() {
        parent.listener.onResult(false, false, parent.outer.context.getString(R.string.fail));
    }
}
