/*
 * Reports success to the BeanListener with empty text and a null bean for
 * ResultCheckRetryCallback.
 */
package com.telrivia.http;

class RetrySuccessPost implements Runnable {
    final ResultCheckRetryCallback parent;
    RetrySuccessPost(ResultCheckRetryCallback callback) {
        parent = callback;
    }

    @Override
    public void run() {
        parent.responseCallback.onResponse(true, "", null);
    }
}
