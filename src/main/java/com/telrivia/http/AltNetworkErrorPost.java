/*
 * Reports a failed delete with the networkerror string when the HTTP layer itself signalled
 * failure, so no response JSON was ever read.
 */
package com.telrivia.http;

import com.telrivia.R;

class AltNetworkErrorPost implements Runnable {
    final DeleteInaccurateEventCallback parent;
    AltNetworkErrorPost(DeleteInaccurateEventCallback callback) {
        parent = callback;
    }

    @Override
    public void run() {
        parent.responseCallback.onResponse(false, parent.httpModel.context.getString(R.string.networkerror), null);
    }
}
