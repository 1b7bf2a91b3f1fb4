package com.telrivia.http;

/**
 * Reports a failed result carrying the message derived from the reply's code.
 */
class ResultErrorRunnable implements Runnable {

    final  ResponseCallback outer;

    ResultErrorRunnable(ResponseCallback act){
        outer = act;
    }

    @Override
    public void run() {
        outer.listener.onResult(false,outer.model.errorMessage);
    }
}
