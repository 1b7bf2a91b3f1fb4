/*
 * Reports failure with the networkerror string and no bean when InaccrateEventBean.newInstance
 * returned null for the reply.
 */
package com.telrivia.http;

import com.telrivia.R;

class InaccrateNullPost implements Runnable {
    final InaccrateEventCallback parent;
    InaccrateNullPost(InaccrateEventCallback callback) {
        parent = callback;
    }

    @Override
    public void run() {
        parent.responseCallback.onResponse(false, parent.httpModel.context.getString(R.string.networkerror), null);
    }
}
