/*
 * Reports failure to the BeanListener with the networkerror string when the HTTP layer reported
 * failure for DeleteVentilateModeCallback.
 */
package com.telrivia.http;

import com.telrivia.R;

class ResultCheckNetworkErrorPost implements Runnable {
    final DeleteVentilateModeCallback parent;
    ResultCheckNetworkErrorPost(DeleteVentilateModeCallback callback) {
        parent = callback;
    }

    @Override
    public void run() {
        parent.responseCallback.onResponse(false, parent.httpModel.context.getString(R.string.networkerror), null);
    }
}
