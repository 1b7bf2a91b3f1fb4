/*
 * Reports a rejected check: not successful, no message, and the flag false.
 */
package com.telrivia.http;

class ExistCheckFailRunnable implements Runnable {

    final ExistCheckCallback outer;

    ExistCheckFailRunnable(ExistCheckCallback act){
        outer = act;
    }

    @Override
    public void run() {
        outer.listener.onFlag(false,"",false);
    }
}
