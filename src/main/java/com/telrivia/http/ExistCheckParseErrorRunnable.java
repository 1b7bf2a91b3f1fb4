/*
 * Reports an unparsable reply the same way ExistCheckFailRunnable does: false, empty text and a
 * false flag.
 */
package com.telrivia.http;

class ExistCheckParseErrorRunnable implements Runnable {

    final ExistCheckCallback outer;

    ExistCheckParseErrorRunnable(ExistCheckCallback act){
        outer = act;
    }

    @Override
    public void run() {
        outer.listener.onFlag(false,"",false);
    }
}
