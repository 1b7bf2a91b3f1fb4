package com.telrivia.http;

/**
 * Reports a failed result carrying the message derived from the reply's code.
 */
class ResultErrorRunnable implements Runnable {

    final  SendAuthCodeCallback outer;
    private final ResultRequestHandler parent;

    ResultErrorRunnable(SendAuthCodeCallback act){
        outer = act;
        parent = null;
    }

    ResultErrorRunnable(ResultRequestHandler partent) {
        this.parent = partent;
        outer = null;
    }

    @Override
    public void run() {
        if (parent != null) {
            // Shows parent.outer.errorMessage as it stands when this runnable runs.
            parent.listener.onResult(false, parent.outer.errorMessage);
            return;
        }
        outer.listener.onResult(false,outer.model.errorMessage);
    }
}
