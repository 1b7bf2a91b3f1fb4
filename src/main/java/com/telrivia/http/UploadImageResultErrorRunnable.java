package com.telrivia.http;

/**
 * Carries suggestTime even on failure. The message is outer.errorMessage as read when this runs.
 */
class UploadImageResultErrorRunnable implements Runnable {
    private final UploadImageRequestHandler parent;
    private final String suggestTime;

    UploadImageResultErrorRunnable(UploadImageRequestHandler partent, String suggestTime) {
        this.parent = partent;
        this.suggestTime = suggestTime;
    }

    @Override
    public void run() {
        parent.listener.onFileName(false, parent.outer.errorMessage, suggestTime);
    }
}
