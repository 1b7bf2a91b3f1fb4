/*
 * Reports a failed transfer to SendAuthCodeCallback's listener with the localized network error
 * string.
 */
package com.telrivia.http;

import com.telrivia.R;

class NetworkErrorRunnable implements Runnable {

    final SendAuthCodeCallback outer;

    NetworkErrorRunnable(SendAuthCodeCallback act){
        outer = act;
    }

    @Override
    public void run() {
        outer.listener.onResult(false, outer.model.context.getString(R.string.networkerror));
    }
}
