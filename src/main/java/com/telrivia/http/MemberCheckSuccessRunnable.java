/*
 * Reports a successful membership check to the check callback, passing the membership flag read
 * from the reply and an empty message.
 */
package com.telrivia.http;

class MemberCheckSuccessRunnable implements Runnable {
    private final MemberCheckRequestHandler parent;
    private final boolean isMember;

    MemberCheckSuccessRunnable(MemberCheckRequestHandler partent, boolean isMember) {
        this.parent = partent;
        this.isMember = isMember;
    }

    @Override
    public void run() {
        parent.listener.onResult(true, isMember, "");
    }
}
