/*
 * Tells SendAuthCodeCallback's listener that the reply body was not a JSON object, using a fixed
 * text.
 */
package com.telrivia.http;

class ResponseParseErrorRunnable implements Runnable {

    final SendAuthCodeCallback outer;

    ResponseParseErrorRunnable(SendAuthCodeCallback act){
        outer = act;
    }

    @Override
    public void run() {
        outer.listener.onResult(false,"http result error!");
    }
}
