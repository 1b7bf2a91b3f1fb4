package com.telrivia.http;

import com.telrivia.R;

class StatusCallback$FailRunnable implements Runnable {
    final StatusCallback owner;

    StatusCallback$FailRunnable(StatusCallback owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        // Failure always uses the generic R.string.fail text, never a message from the server.
        owner.listener.onResponse(false, owner.model.context.getString(R.string.fail), null);
    }
}
