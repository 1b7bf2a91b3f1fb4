// Stand-in for the Huawei HMS push service base (the SDK is not served; push delivery is not
// rebuilt): the token callbacks an app overrides, with nothing delivered to them here.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onTokenError(Exception exception) {
    }
}
