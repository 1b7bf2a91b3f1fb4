/*
 * Reports success to the NameValueCallback with the text "success" and the server's message as the
 * value.
 */
package com.telrivia.http;

class MessageSuccessPost implements Runnable {
    final MessageCallback parent;
    final String message;
    MessageSuccessPost(MessageCallback callback, String message) {
        parent = callback;
        this.message = message;
    }

    @Override
    public void run() {
        parent.nameValueCallback.onNameValue(true, "success", message);
    }
}
