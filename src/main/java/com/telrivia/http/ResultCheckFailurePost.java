/*
 * Reports failure to the BeanListener with the fail string resource when
 * DeleteVentilateModeCallback found a result other than "suceed".
 */
package com.telrivia.http;

import com.telrivia.R;

class ResultCheckFailurePost implements Runnable {
    final DeleteVentilateModeCallback parent;
    ResultCheckFailurePost(DeleteVentilateModeCallback callback) {
        parent = callback;
    }

    @Override
    public void run() {
        parent.responseCallback.onResponse(false, parent.httpModel.context.getString(R.string.fail), null);
    }
}
