/*
 * Reports failure to the NameValueCallback with the networkerror string and a null value when the
 * HTTP layer reported failure.
 */
package com.telrivia.http;

import com.telrivia.R;

class MessageNetworkErrorPost implements Runnable {
    final MessageCallback parent;
    MessageNetworkErrorPost(MessageCallback callback) {
        parent = callback;
    }

    @Override
    public void run() {
        parent.nameValueCallback.onNameValue(false, parent.httpModel.context.getString(R.string.networkerror), null);
    }
}
