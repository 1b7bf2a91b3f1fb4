/*
 * Reports a failed transfer to the download listener with the localized network error from the
 * model's context.
 */
package com.telrivia.http;

import com.telrivia.R;

class VerifyLoginKeyNetworkErrorRunnable implements Runnable {

    final VerifyLoginKeyCallback outer;

    VerifyLoginKeyNetworkErrorRunnable(VerifyLoginKeyCallback act){
        outer = act;
    }

    @Override
    public void run() {
        outer.listener.onResult(false,outer.model.context.getString(R.string.networkerror));
    }
}
