/*
 * Reports failure to the AddCallback with the networkerror string resource when the HTTP layer
 * reported failure.
 */
package com.telrivia.http;

import com.telrivia.R;

class LoggingNetworkErrorPost implements Runnable {
    final CodeLoggingCallback parent;
    LoggingNetworkErrorPost(CodeLoggingCallback callback) {
        parent = callback;
    }

    @Override
    public void run() {
        parent.addCallback.onResult(false, parent.httpModel.context.getString(R.string.networkerror));
    }
}
