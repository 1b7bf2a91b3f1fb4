package com.telrivia.http;

class SimpleResultCallback$SuccessRunnable implements Runnable {
    final SimpleResultCallback owner;

    SimpleResultCallback$SuccessRunnable(SimpleResultCallback owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        // Success carries an empty message and a null bean.
        owner.listener.onResponse(true, "", null);
    }
}
