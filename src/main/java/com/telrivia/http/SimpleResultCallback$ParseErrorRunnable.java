package com.telrivia.http;

import com.telrivia.R;

class SimpleResultCallback$ParseErrorRunnable implements Runnable {
    final SimpleResultCallback owner;

    SimpleResultCallback$ParseErrorRunnable(SimpleResultCallback owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        // Unparsable replies reuse the network error text of failed requests.
        owner.listener.onResponse(false, owner.model.context.getString(R.string.networkerror), null);
    }
}
