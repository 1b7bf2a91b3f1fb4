package com.telrivia.http;

class DataResultCallback$FailRunnable implements Runnable {
    final DataResultCallback owner;

    DataResultCallback$FailRunnable(DataResultCallback owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        // Reads model.errorMessage when it runs, not when it was posted.
        owner.listener.onResult(false, owner.model.errorMessage);
    }
}
