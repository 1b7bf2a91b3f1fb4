package com.telrivia.http;

class AuthorListCallback$FailRunnable implements Runnable {
    final AuthorListCallback owner;

    AuthorListCallback$FailRunnable(AuthorListCallback owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        // Uses model.errorMessage as it stands when this runs; the bean is null.
        owner.listener.onResponse(false, owner.model.errorMessage, null);
    }
}
