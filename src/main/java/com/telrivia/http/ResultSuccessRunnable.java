/*
 * Reports a successful pair request to the pair callback with the fixed message "success".
 */
package com.telrivia.http;

class ResultSuccessRunnable implements Runnable {
    private final ResultRequestHandler parent;

    ResultSuccessRunnable(ResultRequestHandler partent) {
        this.parent = partent;
    }

    @Override
    public void run() {
        parent.listener.onResult(true, "success");
    }
}
