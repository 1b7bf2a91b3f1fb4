package com.telrivia.http;

/**
 * Reports failure with the message derived from the reply's code.
 */
class VerifyLoginKeyResultErrorRunnable implements Runnable {

    final  VerifyLoginKeyCallback outer;

    VerifyLoginKeyResultErrorRunnable(VerifyLoginKeyCallback act){
        outer = act;
    }

    @Override
    public void run() {
        outer.listener.onResult(false,outer.model.errorMessage);
    }
}
