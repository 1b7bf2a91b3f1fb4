/*
 * Reports success to the ScanCallback with the fixed text "success".
 */
package com.telrivia.http;

class CodeOnlySuccessPost implements Runnable {
    final CodeOnlyCallback parent;
    CodeOnlySuccessPost(CodeOnlyCallback callback) {
        parent = callback;
    }

    @Override
    public void run() {
        parent.scanCallback.onResult(true, "success");
    }
}
