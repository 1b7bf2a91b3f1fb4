package com.telrivia.http;

import com.telrivia.R;

class StatusCallback$ParseErrorRunnable implements Runnable {
    final StatusCallback owner;

    StatusCallback$ParseErrorRunnable(StatusCallback owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        // Parse errors reuse the network error text, so listeners see one message for both.
        owner.listener.onResponse(false, owner.model.context.getString(R.string.networkerror), null);
    }
}
