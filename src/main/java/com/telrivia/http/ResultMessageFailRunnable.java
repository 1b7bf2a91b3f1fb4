/*
 * Reports a rejected change request with the server message that ResultMessageCallback chose by
 * locale.
 */
package com.telrivia.http;

class ResultMessageFailRunnable implements Runnable {

    final  ResultMessageCallback outer;

    final String message;

    ResultMessageFailRunnable(ResultMessageCallback act,String msg){
        outer = act;
        message = msg;
    }

    @Override
    public void run() {
        outer.listener.onResult(false, message);
    }
}
