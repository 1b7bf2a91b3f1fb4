// Stand-in for the Xiaomi MiPush SDK's client (the SDK is not served; push delivery is not
// rebuilt): registering reaches no push server, so no registration result follows.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
    }
}
