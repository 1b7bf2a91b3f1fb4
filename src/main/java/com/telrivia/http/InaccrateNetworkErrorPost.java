/*
 * Reports failure to the BeanListener with the networkerror string and no bean when the HTTP layer
 * reported failure.
 */
package com.telrivia.http;

import com.telrivia.R;

class InaccrateNetworkErrorPost implements Runnable {
    final InaccrateEventCallback parent;
    InaccrateNetworkErrorPost(InaccrateEventCallback callback) {
        parent = callback;
    }

    @Override
    public void run() {
        parent.responseCallback.onResponse(false, parent.httpModel.context.getString(R.string.networkerror), null);
    }
}
