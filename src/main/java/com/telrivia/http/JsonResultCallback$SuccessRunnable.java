/*
 * Reports success to the report callback as true and "success", followed by the two strings
 * captured when the runnable was built, in order.
 */
package com.telrivia.http;

class JsonResultCallback$SuccessRunnable implements Runnable {
    final JsonResultCallback owner;
    final String first;
    final String second;

    JsonResultCallback$SuccessRunnable(JsonResultCallback owner, String first, String second) {
        this.owner = owner;
        this.first = first;
        this.second = second;
    }
    @Override
    public void run() {
        owner.reportCallback.onResult(true, "success", first, second);
    }
}
