package com.telrivia.http;

class SimpleSuccessPost implements Runnable {
    final ResponseCallback parent;
    SimpleSuccessPost(ResponseCallback callback) {
        this.parent = callback;
    }

    @Override
    public void run() {
        // Success with empty text.
        parent.resultCallback.onResult(true, "");
    }
}
