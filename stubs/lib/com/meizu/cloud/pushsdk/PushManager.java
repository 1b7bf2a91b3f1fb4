// Stand-in for the Meizu push SDK's PushManager (the SDK is not served; push delivery is not
// rebuilt): registering reaches no push server, so no register status follows.
package com.meizu.cloud.pushsdk;

import android.content.Context;

public class PushManager {
    public static void register(Context context, String appId, String appKey) {
    }
}
