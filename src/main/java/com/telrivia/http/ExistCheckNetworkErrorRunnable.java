/*
 * Reports a failed transfer to the flag listener with the localized network error and a false
 * flag.
 */
package com.telrivia.http;

import com.telrivia.R;

class ExistCheckNetworkErrorRunnable implements Runnable {

    final ExistCheckCallback outer;

    ExistCheckNetworkErrorRunnable(ExistCheckCallback act){
        outer = act;
    }

    @Override
    public void run() {
        outer.listener.onFlag(false,outer.model.context.getString(R.string.networkerror),false);
    }
}
