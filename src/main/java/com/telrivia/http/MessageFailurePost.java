/*
 * Reports failure to the NameValueCallback using the server's message text, which may be empty if
 * parsing stopped early, and a null value.
 */
package com.telrivia.http;

class MessageFailurePost implements Runnable {
    final MessageCallback parent;
    final String message;
    MessageFailurePost(MessageCallback callback, String message) {
        parent = callback;
        this.message = message;
    }

    @Override
    public void run() {
        parent.nameValueCallback.onNameValue(false, message, null);
    }
}
