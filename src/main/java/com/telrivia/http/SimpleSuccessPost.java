/*
 * Reports success with empty text to the listener held by the parent SendAuthCodeCallback.
 */
package com.telrivia.http;

class SimpleSuccessPost implements Runnable {
    final SendAuthCodeCallback parent;
    SimpleSuccessPost(SendAuthCodeCallback callback) {
        this.parent = callback;
    }

    @Override
    public void run() {
        parent.listener.onResult(true, "");
    }
}
