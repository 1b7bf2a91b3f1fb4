/*
 * Reports a failed suggestion-request transport as failure, with the networkerror string resource
 * and no suggestion bean.
 */
package com.telrivia.http;

import com.telrivia.R;

class SuggestNetworkErrorRunnable implements Runnable {
    private final SuggestRequestHandler parent;

    SuggestNetworkErrorRunnable(SuggestRequestHandler partent) {
        this.parent = partent;
    }

    @Override
    public void run() {
        parent.listener.onSuggestion(false, parent.outer.context.getString(R.string.networkerror), null);
    }
}
