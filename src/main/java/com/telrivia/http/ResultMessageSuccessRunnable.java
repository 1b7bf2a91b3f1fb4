/*
 * Reports a successful change request to the listener with an empty message.
 */
package com.telrivia.http;

class ResultMessageSuccessRunnable implements Runnable {

    final  ResultMessageCallback outer;

    ResultMessageSuccessRunnable(ResultMessageCallback act){
        outer = act;
    }

    @Override
    public void run() {
        outer.listener.onResult(true, "");
    }
}
