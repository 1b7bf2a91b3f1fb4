package com.telrivia.http;

class AltSuccessPost implements Runnable {
    final ResultCheckAltCallback parent;
    AltSuccessPost(ResultCheckAltCallback callback) {
        parent = callback;
    }

    @Override
    public void run() {
        // Success carries empty text and no payload.
        parent.responseCallback.onResponse(true, "", null);
    }
}
