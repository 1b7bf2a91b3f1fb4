/*
 * Reports a non-JSON reply to the report callback with "http result error!" and two empty strings.
 */
package com.telrivia.http;

class JsonResultCallback$ResultErrorRunnable implements Runnable {
    final JsonResultCallback owner;

    JsonResultCallback$ResultErrorRunnable(JsonResultCallback owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.reportCallback.onResult(false, "http result error!", "", "");
    }
}
