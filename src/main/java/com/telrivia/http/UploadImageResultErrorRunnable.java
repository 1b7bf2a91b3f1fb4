package com.telrivia.http;

/**
 * Carries suggestTime even on failure. The message is outer.errorMessage as it was when this was created.
 */
class UploadImageResultErrorRunnable implements Runnable {
    private final UploadImageRequestHandler parent;
    private final String suggestTime;
    private final String errorMessage;

    UploadImageResultErrorRunnable(UploadImageRequestHandler partent, String suggestTime) {
        this.parent = partent;
        this.suggestTime = suggestTime;
        this.errorMessage = partent.outer.errorMessage;
    }

    @Override
    public void run() {
        parent.listener.onFileName(false, errorMessage, suggestTime);
    }
}
