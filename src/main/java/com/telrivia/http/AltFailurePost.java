/*
 * Reports a failed delete to the BeanListener with the fail string resource when the server's
 * result field is anything other than "suceed"; no bean is passed.
 */
package com.telrivia.http;

import com.telrivia.R;

class AltFailurePost implements Runnable {
    final DeleteInaccurateEventCallback parent;
    AltFailurePost(DeleteInaccurateEventCallback callback) {
        parent = callback;
    }

    @Override
    public void run() {
        parent.responseCallback.onResponse(false, parent.httpModel.context.getString(R.string.fail), null);
    }
}
