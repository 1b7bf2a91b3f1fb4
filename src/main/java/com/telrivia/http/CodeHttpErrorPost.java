/*
 * Reports failure with the fixed text "http result error!" and no bean when the personal-info
 * reply was not valid JSON.
 */
package com.telrivia.http;

class CodeHttpErrorPost implements Runnable {
    final CodeArgumentsCallback parent;
    CodeHttpErrorPost(CodeArgumentsCallback callback) {
        parent = callback;
    }

    @Override
    public void run() {
        parent.personalInfoCallback.onPersonalInfo(false, "http result error!", null);
    }
}
