package com.telrivia.http;

/**
 * Uses outer.errorMessage as it was when this was created.
 */
class AddTimeResultErrorRunnable implements Runnable {
    private final AddTimeRequestHandler parent;
    private final String errorMessage;

    AddTimeResultErrorRunnable(AddTimeRequestHandler partent) {
        this.parent = partent;
        this.errorMessage = partent.outer.errorMessage;
    }

    @Override
    public void run() {
        parent.listener.onResult(false, errorMessage);
    }
}
