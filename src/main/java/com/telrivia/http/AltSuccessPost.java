/*
 * Reports a successful delete to the BeanListener, passing empty text and a null bean.
 */
package com.telrivia.http;

class AltSuccessPost implements Runnable {
    final DeleteInaccurateEventCallback parent;
    AltSuccessPost(DeleteInaccurateEventCallback callback) {
        parent = callback;
    }

    @Override
    public void run() {
        parent.responseCallback.onResponse(true, "", null);
    }
}
