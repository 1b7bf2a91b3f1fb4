/*
 * Reports a confirmation whose "result" was not "suceed", passing false and the localized fail
 * string to the upload callback.
 */
package com.telrivia.http;

import com.telrivia.R;

class ConfirmResultCallback$FailRunnable implements Runnable {
    final ConfirmResultCallback owner;

    ConfirmResultCallback$FailRunnable(ConfirmResultCallback owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.listener.onResult(false, owner.model.context.getString(R.string.fail));
    }
}
