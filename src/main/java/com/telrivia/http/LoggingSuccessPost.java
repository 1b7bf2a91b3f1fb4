/*
 * Reports success to the AddCallback with the fixed text "success".
 */
package com.telrivia.http;

class LoggingSuccessPost implements Runnable {
    final CodeLoggingCallback parent;
    LoggingSuccessPost(CodeLoggingCallback callback) {
        parent = callback;
    }

    @Override
    public void run() {
        parent.addCallback.onResult(true, "success");
    }
}
