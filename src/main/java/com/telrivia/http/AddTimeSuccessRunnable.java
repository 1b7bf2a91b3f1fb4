/*
 * Reports a successful add-time upload to the seen callback with the fixed message "success".
 */
package com.telrivia.http;

class AddTimeSuccessRunnable implements Runnable {
    private final AddTimeRequestHandler parent;

    AddTimeSuccessRunnable(AddTimeRequestHandler partent) {
        this.parent = partent;
    }

    @Override
    public void run() {
        parent.listener.onResult(true, "success");
    }
}
