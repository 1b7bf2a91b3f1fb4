/*
 * Reports a pair reply that was not valid JSON, using a fixed English message rather than a string
 * resource.
 */
package com.telrivia.http;

class ResultParseErrorRunnable implements Runnable {
    private final ResultRequestHandler parent;

    ResultParseErrorRunnable(ResultRequestHandler partent) {
        this.parent = partent;
    }

    @Override
    public void run() {
        parent.listener.onResult(false, "http result error!");
    }
}
