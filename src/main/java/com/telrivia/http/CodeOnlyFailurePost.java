package com.telrivia.http;

class CodeOnlyFailurePost implements Runnable {
    final CodeOnlyCallback parent;

    CodeOnlyFailurePost(CodeOnlyCallback callback) {
        parent = callback;
    }

    @Override
    public void run() {
        // Reads errorMessage from httpModel, which CodeOnlyCallback sets just before posting.
        parent.scanCallback.onResult(false, parent.httpModel.errorMessage);
    }
}
