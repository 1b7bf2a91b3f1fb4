// Stand-in for the vivo push SDK's PushClient (the SDK is not served; push delivery is not
// rebuilt): with no push service on this machine, turning push on answers a failed state (1) and
// no registration id is issued.
package com.vivo.push;

import android.content.Context;

public class PushClient {
    private static PushClient instance;
    private String regId;

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) instance = new PushClient();
        return instance;
    }

    public void initialize() {
    }

    public void turnOnPush(IPushActionListener listener) {
        listener.onStateChanged(1);
    }

    public String getRegId() {
        return regId;
    }
}
