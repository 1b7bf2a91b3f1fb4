package com.telrivia.http;

/**
 * Shows outer.errorMessage as it stands when this runnable runs.
 */
class ResultErrorRunnable implements Runnable {
    private final ResultRequestHandler parent;

    ResultErrorRunnable(ResultRequestHandler partent) {
        this.parent = partent;
    }

    @Override
    public void run() {
        parent.listener.onResult(false, parent.outer.errorMessage);
    }
}
