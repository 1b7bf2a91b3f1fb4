/*
 * Reports failure to the PersonalInfoCallback with the networkerror string and no bean when the
 * HTTP layer reported failure.
 */
package com.telrivia.http;

import com.telrivia.R;

class CodeNetworkErrorPost implements Runnable {
    final CodeArgumentsCallback parent;
    CodeNetworkErrorPost(CodeArgumentsCallback callback) {
        parent = callback;
    }

    @Override
    public void run() {
        parent.personalInfoCallback.onPersonalInfo(false, parent.httpModel.context.getString(R.string.networkerror), null);
    }
}
