/*
 * Reports a transport failure to the report callback with the localized network-error string, read
 * through owner.httpModel, and two empty strings.
 */
package com.telrivia.http;

import com.telrivia.R;

class JsonResultCallback$NetworkErrorRunnable implements Runnable {
    final JsonResultCallback owner;

    JsonResultCallback$NetworkErrorRunnable(JsonResultCallback owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.reportCallback.onResult(false, owner.httpModel.context.getString(R.string.networkerror), "", "");
    }
}
