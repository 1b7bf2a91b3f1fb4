/*
 * Reports a rejected verification with model.errorMessage as it stood at construction, unaffected
 * by later replies.
 */
package com.telrivia.http;

class VerifyLoginKeyResultErrorRunnable implements Runnable {

    final  VerifyLoginKeyCallback outer;
    private final String message;

    VerifyLoginKeyResultErrorRunnable(VerifyLoginKeyCallback act){
        outer = act;
        message = act.model.errorMessage;
    }

    @Override
    public void run() {
        outer.listener.onResult(false,message);
    }
}
