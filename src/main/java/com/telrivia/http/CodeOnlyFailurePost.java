package com.telrivia.http;

class CodeOnlyFailurePost implements Runnable {
    final CodeOnlyCallback parent;
    final String errorMessage;

    CodeOnlyFailurePost(CodeOnlyCallback callback) {
        parent = callback;
        errorMessage = callback.httpModel.errorMessage;
    }

    @Override
    public void run() {
        // Uses the errorMessage copied from httpModel when this runnable was created, just before posting.
        parent.scanCallback.onResult(false, errorMessage);
    }
}
