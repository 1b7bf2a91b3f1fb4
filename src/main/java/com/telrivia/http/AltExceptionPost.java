/*
 * Reports a failed delete to the BeanListener with the networkerror string when
 * DeleteInaccurateEventCallback could not parse the response JSON or find its result field.
 */
package com.telrivia.http;

import com.telrivia.R;

class AltExceptionPost implements Runnable {
    final DeleteInaccurateEventCallback parent;
    AltExceptionPost(DeleteInaccurateEventCallback callback) {
        parent = callback;
    }

    @Override
    public void run() {
        parent.responseCallback.onResponse(false, parent.httpModel.context.getString(R.string.networkerror), null);
    }
}
