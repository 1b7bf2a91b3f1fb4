/*
 * Tells the download listener that the reply body was not a JSON object, using a fixed text.
 */
package com.telrivia.http;

class VerifyLoginKeyParseErrorRunnable implements Runnable {

    final VerifyLoginKeyCallback outer;

    VerifyLoginKeyParseErrorRunnable(VerifyLoginKeyCallback act){
        outer = act;
    }

    @Override
    public void run() {
        outer.listener.onResult(false,"http result error!");
    }
}
