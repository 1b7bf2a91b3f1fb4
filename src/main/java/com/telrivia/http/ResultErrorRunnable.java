/*
 * Reports a failure with an error text captured at construction, and serves either
 * SendAuthCodeCallback or ResultRequestHandler.
 */
package com.telrivia.http;

class ResultErrorRunnable implements Runnable {

    final  SendAuthCodeCallback outer;
    /**
     * Null when built from SendAuthCodeCallback; run checks it first to choose which listener to
     * call.
     */
    private final ResultRequestHandler parent;
    private final String errorMessage;

    ResultErrorRunnable(SendAuthCodeCallback act){
        outer = act;
        parent = null;
        // Read now so that a later reply overwriting model.errorMessage cannot change this
        // message.
        errorMessage = act.model.errorMessage;
    }

    ResultErrorRunnable(ResultRequestHandler partent) {
        this.parent = partent;
        outer = null;
        errorMessage = partent.outer.errorMessage;
    }

    @Override
    public void run() {
        if (parent != null) {
            // Shows parent.outer.errorMessage as it stood when this runnable was created.
            parent.listener.onResult(false, errorMessage);
            return;
        }
        outer.listener.onResult(false,errorMessage);
    }
}
