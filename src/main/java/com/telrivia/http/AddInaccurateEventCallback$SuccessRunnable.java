/*
 * Reports success for an inaccurate-event request with true, an empty message and a null payload.
 */
package com.telrivia.http;

class AddInaccurateEventCallback$SuccessRunnable implements Runnable {
    final AddInaccurateEventCallback owner;

    AddInaccurateEventCallback$SuccessRunnable(AddInaccurateEventCallback owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.listener.onResponse(true, "", null);
    }
}
