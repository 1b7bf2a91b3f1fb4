/*
 * Reports failure to the BeanListener with the networkerror string when
 * DeleteVentilateModeCallback could not parse the reply or find result.
 */
package com.telrivia.http;

import com.telrivia.R;

class ResultCheckExceptionPost implements Runnable {
    final DeleteVentilateModeCallback parent;
    ResultCheckExceptionPost(DeleteVentilateModeCallback callback) {
        parent = callback;
    }

    @Override
    public void run() {
        parent.responseCallback.onResponse(false, parent.httpModel.context.getString(R.string.networkerror), null);
    }
}
