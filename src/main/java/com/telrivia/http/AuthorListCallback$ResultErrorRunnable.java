/*
 * Reports a non-JSON author-list reply with the fixed text "http result error!" and a null bean.
 */
package com.telrivia.http;

class AuthorListCallback$ResultErrorRunnable implements Runnable {
    final AuthorListCallback owner;

    AuthorListCallback$ResultErrorRunnable(AuthorListCallback owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.listener.onResponse(false, "http result error!", null);
    }
}
