/*
 * Reports an activation reply that could not be parsed as JSON with the fixed "http result error!"
 * text.
 */
package com.telrivia.http;

class DataResultCallback$ResultErrorRunnable implements Runnable {
    final DataResultCallback owner;

    DataResultCallback$ResultErrorRunnable(DataResultCallback owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.listener.onResult(false, "http result error!");
    }
}
