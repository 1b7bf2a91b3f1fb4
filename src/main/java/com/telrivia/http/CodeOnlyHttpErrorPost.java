/*
 * Reports failure to the ScanCallback with the fixed text "http result error!" when the reply was
 * not valid JSON.
 */
package com.telrivia.http;

class CodeOnlyHttpErrorPost implements Runnable {
    final CodeOnlyCallback parent;

    CodeOnlyHttpErrorPost(CodeOnlyCallback callback) {
        parent = callback;
    }

    @Override
    public void run() {
        parent.scanCallback.onResult(false, "http result error!");
    }
}
