/*
 * Reports a transport failure of the confirmation request to the upload callback with false and
 * the localized network-error string.
 */
package com.telrivia.http;

import com.telrivia.R;

class ConfirmResultCallback$NetworkErrorRunnable implements Runnable {
    final ConfirmResultCallback owner;

    ConfirmResultCallback$NetworkErrorRunnable(ConfirmResultCallback owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.listener.onResult(false, owner.model.context.getString(R.string.networkerror));
    }
}
