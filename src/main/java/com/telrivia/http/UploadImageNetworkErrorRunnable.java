/*
 * Reports a failed image-upload transport to the file-name callback as failure, with the
 * networkerror string resource and an empty suggest time.
 */
package com.telrivia.http;

import com.telrivia.R;

class UploadImageNetworkErrorRunnable implements Runnable {
    private final UploadImageRequestHandler parent;

    UploadImageNetworkErrorRunnable(UploadImageRequestHandler partent) {
        this.parent = partent;
    }

    @Override
    public void run() {
        parent.listener.onFileName(false, parent.outer.context.getString(R.string.networkerror), "");
    }
}
