/*
 * Reports a confirmation reply that was not valid JSON or lacked "result", using the localized
 * network-error string.
 */
package com.telrivia.http;

import com.telrivia.R;

class ConfirmResultCallback$ParseErrorRunnable implements Runnable {
    final ConfirmResultCallback owner;

    ConfirmResultCallback$ParseErrorRunnable(ConfirmResultCallback owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.listener.onResult(false, owner.model.context.getString(R.string.networkerror));
    }
}
