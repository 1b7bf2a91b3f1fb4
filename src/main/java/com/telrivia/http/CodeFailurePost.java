package com.telrivia.http;

class CodeFailurePost implements Runnable {
    final CodeArgumentsCallback parent;
    final String errorMessage;
    CodeFailurePost(CodeArgumentsCallback callback) {
        parent = callback;
        errorMessage = callback.httpModel.errorMessage;
    }

    @Override
    public void run() {
        // Uses the errorMessage copied from httpModel when this was created; the callback sets it just before
        // posting.
        parent.personalInfoCallback.onPersonalInfo(false, errorMessage, null);
    }
}
