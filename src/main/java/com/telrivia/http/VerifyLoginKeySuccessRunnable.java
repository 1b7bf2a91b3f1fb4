/*
 * Reports a successful verification to the download listener with an empty message.
 */
package com.telrivia.http;

class VerifyLoginKeySuccessRunnable implements Runnable {

    final  VerifyLoginKeyCallback outer;

    VerifyLoginKeySuccessRunnable(VerifyLoginKeyCallback act){
        outer = act;
    }

    @Override
    public void run() {
        outer.listener.onResult(true,"");
    }
}
