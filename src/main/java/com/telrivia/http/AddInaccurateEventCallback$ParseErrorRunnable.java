/*
 * Reports an unparseable inaccurate-event reply to the listener using the localized network-error
 * string and a null payload.
 */
package com.telrivia.http;

import com.telrivia.R;

class AddInaccurateEventCallback$ParseErrorRunnable implements Runnable {
    final AddInaccurateEventCallback owner;

    AddInaccurateEventCallback$ParseErrorRunnable(AddInaccurateEventCallback owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.listener.onResponse(false, owner.model.context.getString(R.string.networkerror), null);
    }
}
