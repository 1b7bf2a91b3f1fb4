// Stand-in for the Huawei HMS instance id (the SDK is not served; push delivery is not rebuilt):
// with no HMS core on this machine, no token is issued (an empty one, as HMS gives when the token
// is to come later through HmsMessageService.onNewToken).
package com.huawei.hms.aaid;

import android.content.Context;

public class HmsInstanceId {
    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String tokenScope) {
        return "";
    }
}
