package com.telrivia.http;

class DataResultCallback$FailRunnable implements Runnable {
    final DataResultCallback owner;
    final String errorMessage;

    DataResultCallback$FailRunnable(DataResultCallback owner) {
        this.owner = owner;
        this.errorMessage = owner.model.errorMessage;
    }
    @Override
    public void run() {
        // Uses the model.errorMessage captured when the task was created.
        owner.listener.onResult(false, errorMessage);
    }
}
