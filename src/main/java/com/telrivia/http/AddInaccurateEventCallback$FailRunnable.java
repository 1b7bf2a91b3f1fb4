/*
 * Reports a failed inaccurate-event request to the listener with the localized fail string and a
 * null payload.
 */
package com.telrivia.http;

import com.telrivia.R;

class AddInaccurateEventCallback$FailRunnable implements Runnable {
    final AddInaccurateEventCallback owner;

    AddInaccurateEventCallback$FailRunnable(AddInaccurateEventCallback owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.listener.onResponse(false, owner.model.context.getString(R.string.fail), null);
    }
}
