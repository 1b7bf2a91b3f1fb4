/*
 * Reports a successful diaper-brand deletion with true, an empty message and a null payload.
 */
package com.telrivia.http;

class DeleteDiaperBrandCallback$SuccessRunnable implements Runnable {
    final DeleteDiaperBrandCallback owner;

    DeleteDiaperBrandCallback$SuccessRunnable(DeleteDiaperBrandCallback owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.listener.onResponse(true, "", null);
    }
}
