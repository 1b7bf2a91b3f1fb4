/*
 * Reports a failure to the report callback, passing the first string as the message, an empty
 * third argument and the second string last.
 */
package com.telrivia.http;

class JsonResultCallback$FailRunnable implements Runnable {
    final JsonResultCallback owner;
    final String first;
    final String second;

    JsonResultCallback$FailRunnable(JsonResultCallback owner, String first, String second) {
        this.owner = owner;
        this.first = first;
        this.second = second;
    }
    @Override
    public void run() {
        owner.reportCallback.onResult(false, first, "", second);
    }
}
