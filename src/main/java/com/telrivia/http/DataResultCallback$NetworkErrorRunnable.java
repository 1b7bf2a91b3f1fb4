/*
 * Reports a transport failure of the activation request with false and the localized network-error
 * string.
 */
package com.telrivia.http;

import com.telrivia.R;

class DataResultCallback$NetworkErrorRunnable implements Runnable {
    final DataResultCallback owner;

    DataResultCallback$NetworkErrorRunnable(DataResultCallback owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.listener.onResult(false, owner.model.context.getString(R.string.networkerror));
    }
}
