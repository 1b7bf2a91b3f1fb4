package com.telrivia.http;

/**
 * Reads outer.errorMessage when it runs, not when it was posted.
 */
class AddTimeResultErrorRunnable implements Runnable {
    private final AddTimeRequestHandler parent;

    AddTimeResultErrorRunnable(AddTimeRequestHandler partent) {
        this.parent = partent;
    }

    @Override
    public void run() {
        parent.listener.onResult(false, parent.outer.errorMessage);
    }
}
