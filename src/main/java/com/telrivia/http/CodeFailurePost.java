package com.telrivia.http;

class CodeFailurePost implements Runnable {
    final CodeArgumentsCallback parent;
    CodeFailurePost(CodeArgumentsCallback callback) {
        parent = callback;
    }

    @Override
    public void run() {
        // Reads errorMessage from httpModel when it runs; the callback sets it just before
        // posting.
        parent.personalInfoCallback.onPersonalInfo(false, parent.httpModel.errorMessage, null);
    }
}
