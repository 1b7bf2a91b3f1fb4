package com.telrivia.http;

class AuthorListCallback$FailRunnable implements Runnable {
    final AuthorListCallback owner;
    final String errorMessage;

    AuthorListCallback$FailRunnable(AuthorListCallback owner) {
        this.owner = owner;
        this.errorMessage = owner.model.errorMessage;
    }
    @Override
    public void run() {
        // Uses model.errorMessage as it was when this was created; the bean is null.
        owner.listener.onResponse(false, errorMessage, null);
    }
}
