/*
 * Tells the change listener that the reply body was not a JSON object, using a fixed text.
 */
package com.telrivia.http;

class ResultMessageParseErrorRunnable implements Runnable {

    final ResultMessageCallback outer;

    ResultMessageParseErrorRunnable(ResultMessageCallback act){
        outer = act;
    }

    @Override
    public void run() {
        outer.listener.onResult(false, "http result error!");
    }
}
