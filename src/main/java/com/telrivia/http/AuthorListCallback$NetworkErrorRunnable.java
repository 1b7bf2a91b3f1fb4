/*
 * Tells the author-list listener the request failed in transport, passing the localized
 * network-error string and no bean.
 */
package com.telrivia.http;

import com.telrivia.R;

class AuthorListCallback$NetworkErrorRunnable implements Runnable {
    final AuthorListCallback owner;

    AuthorListCallback$NetworkErrorRunnable(AuthorListCallback owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.listener.onResponse(false, owner.model.context.getString(R.string.networkerror), null);
    }
}
