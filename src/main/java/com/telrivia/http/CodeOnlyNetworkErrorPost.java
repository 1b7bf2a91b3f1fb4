/*
 * Reports failure to the ScanCallback with the networkerror string resource when the HTTP layer
 * reported failure.
 */
package com.telrivia.http;

import com.telrivia.R;

class CodeOnlyNetworkErrorPost implements Runnable {
    final CodeOnlyCallback parent;

    CodeOnlyNetworkErrorPost(CodeOnlyCallback callback) {
        parent = callback;
    }

    @Override
    public void run() {
        parent.scanCallback.onResult(false, parent.httpModel.context.getString(R.string.networkerror));
    }
}
