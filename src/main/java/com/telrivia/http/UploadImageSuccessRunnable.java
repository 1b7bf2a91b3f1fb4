/*
 * Reports a successful image upload to the file-name callback with the fixed message "success" and
 * the suggest time read from the reply.
 */
package com.telrivia.http;

class UploadImageSuccessRunnable implements Runnable {
    private final UploadImageRequestHandler parent;
    private final String suggestTime;

    UploadImageSuccessRunnable(UploadImageRequestHandler partent, String suggestTime) {
        this.parent = partent;
        this.suggestTime = suggestTime;
    }

    @Override
    public void run() {
        parent.listener.onFileName(true, "success",suggestTime);
    }
}
