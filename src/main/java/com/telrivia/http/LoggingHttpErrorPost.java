/*
 * Reports failure to the AddCallback with the fixed text "http result error!" when the reply was
 * not valid JSON.
 */
package com.telrivia.http;

class LoggingHttpErrorPost implements Runnable {
    final CodeLoggingCallback parent;
    LoggingHttpErrorPost(CodeLoggingCallback callback) {
        parent = callback;
    }

    @Override
    public void run() {
        parent.addCallback.onResult(false, "http result error!");
    }
}
