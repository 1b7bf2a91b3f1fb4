/*
 * Reports a failed version check transfer: zero version and force flag, empty name and notes, and
 * the localized network error.
 */
package com.telrivia.http;

import com.telrivia.R;

class VersionCheckNetworkErrorRunnable implements Runnable {

    final ApkVersionCallback outer;



    VersionCheckNetworkErrorRunnable(ApkVersionCallback act){
        outer = act;
    }

    @Override
    public void run() {
        outer.listener.onApkVersion(false, 0, 0,
                "","", "", outer.model.context.getString(R.string.networkerror));
    }
}
