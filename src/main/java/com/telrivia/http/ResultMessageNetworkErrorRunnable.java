/*
 * Reports a failed transfer to the change listener with the localized network error string from
 * the model's context.
 */
package com.telrivia.http;

import com.telrivia.R;

class ResultMessageNetworkErrorRunnable implements Runnable {

    final ResultMessageCallback outer;

    ResultMessageNetworkErrorRunnable(ResultMessageCallback act){
        outer = act;
    }

    @Override
    public void run() {
        outer.listener.onResult(false, outer.model.context.getString(R.string.networkerror));
    }
}
