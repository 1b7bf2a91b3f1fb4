package com.telrivia.http;

class ResultCheckSuccessPost implements Runnable {
    final ResultCheckCallback parent;
    ResultCheckSuccessPost(ResultCheckCallback callback) {
        parent = callback;
    }

    @Override
    public void run() {
        // Success carries empty text and no payload.
        parent.responseCallback.onResponse(true, "", null);
    }
}
