package com.telrivia.http;

class LoggingFailurePost implements Runnable {
    final CodeLoggingCallback parent;
    final String errorMessage;

    LoggingFailurePost(CodeLoggingCallback callback) {
        parent = callback;
        errorMessage = callback.httpModel.errorMessage;
    }

    @Override
    public void run() {
        // Uses the errorMessage copied from httpModel, which CodeLoggingCallback sets just before posting.
        parent.addCallback.onResult(false, errorMessage);
    }
}
