package com.telrivia.http;

class StatusCallback$SuccessRunnable implements Runnable {
    final StatusCallback owner;

    StatusCallback$SuccessRunnable(StatusCallback owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        // Success passes an empty message and a null bean.
        owner.listener.onResponse(true, "", null);
    }
}
