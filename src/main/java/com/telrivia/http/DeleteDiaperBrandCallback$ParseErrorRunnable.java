/*
 * Reports an unparseable diaper-brand deletion reply using the localized network-error string and
 * a null payload.
 */
package com.telrivia.http;

import com.telrivia.R;

class DeleteDiaperBrandCallback$ParseErrorRunnable implements Runnable {
    final DeleteDiaperBrandCallback owner;

    DeleteDiaperBrandCallback$ParseErrorRunnable(DeleteDiaperBrandCallback owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.listener.onResponse(false, owner.model.context.getString(R.string.networkerror), null);
    }
}
