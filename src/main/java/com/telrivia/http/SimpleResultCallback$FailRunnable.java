package com.telrivia.http;

import com.telrivia.R;

class SimpleResultCallback$FailRunnable implements Runnable {
    final SimpleResultCallback owner;

    SimpleResultCallback$FailRunnable(SimpleResultCallback owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        // The message is the R.string.fail text, looked up when this runs.
        owner.listener.onResponse(false, owner.model.context.getString(R.string.fail), null);
    }
}
