package com.telrivia.http;

class LoggingFailurePost implements Runnable {
    final CodeLoggingCallback parent;

    LoggingFailurePost(CodeLoggingCallback callback) {
        parent = callback;
    }

    @Override
    public void run() {
        // Reads errorMessage from httpModel, which CodeLoggingCallback sets just before posting.
        parent.addCallback.onResult(false, parent.httpModel.errorMessage);
    }
}
