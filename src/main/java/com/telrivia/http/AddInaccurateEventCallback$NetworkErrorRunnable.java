/*
 * Reports a failed inaccurate-event upload to the BeanListener, passing the networkerror string
 * from the model's context and a null bean.
 */
package com.telrivia.http;

import com.telrivia.R;

class AddInaccurateEventCallback$NetworkErrorRunnable implements Runnable {
    final AddInaccurateEventCallback owner;

    AddInaccurateEventCallback$NetworkErrorRunnable(AddInaccurateEventCallback owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        // Runs when HttpManager reports the request itself as unsuccessful.
        owner.listener.onResponse(false, owner.model.context.getString(R.string.networkerror), null);
    }
}
