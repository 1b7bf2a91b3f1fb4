/*
 * Reports success to the BeanListener with empty text and a null bean for
 * DeleteVentilateModeCallback.
 */
package com.telrivia.http;

class ResultCheckSuccessPost implements Runnable {
    final DeleteVentilateModeCallback parent;
    ResultCheckSuccessPost(DeleteVentilateModeCallback callback) {
        parent = callback;
    }

    @Override
    public void run() {
        parent.responseCallback.onResponse(true, "", null);
    }
}
