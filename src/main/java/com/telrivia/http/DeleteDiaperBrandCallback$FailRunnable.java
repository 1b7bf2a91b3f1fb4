/*
 * Reports a failed diaper-brand deletion to the listener with the localized fail string and a null
 * payload.
 */
package com.telrivia.http;

import com.telrivia.R;

class DeleteDiaperBrandCallback$FailRunnable implements Runnable {
    final DeleteDiaperBrandCallback owner;

    DeleteDiaperBrandCallback$FailRunnable(DeleteDiaperBrandCallback owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.listener.onResponse(false, owner.model.context.getString(R.string.fail), null);
    }
}
