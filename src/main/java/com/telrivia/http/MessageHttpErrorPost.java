/*
 * Reports failure to the NameValueCallback with "http result error!" and a null value when the
 * reply was not valid JSON.
 */
package com.telrivia.http;

class MessageHttpErrorPost implements Runnable {
    final MessageCallback parent;
    MessageHttpErrorPost(MessageCallback callback) {
        parent = callback;
    }

    @Override
    public void run() {
        parent.nameValueCallback.onNameValue(false, "http result error!", null);
    }
}
