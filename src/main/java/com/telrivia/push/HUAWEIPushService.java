/*
 * Token service for the vendor messaging SDK. Each new token is stored in PushHelper and, when
 * non-empty, uploaded through PushRegistrar. Token errors are only logged.
 */
package com.telrivia.push;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.push.HmsMessageService;

public class HUAWEIPushService extends HmsMessageService {
    private static final String TAG = com.telrivia.push.HUAWEIPushService.class.getSimpleName();


    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.e(TAG, "HUAWEI new token:" + token);
        // The token is stored even when empty, replacing any earlier id in PushHelper. Only the
        // upload is skipped for an empty token.
        PushHelper.getInstance().setRegId(token);
        if (!TextUtils.isEmpty(token)) {
            //当token不为空时上传注册信息
            PushRegistrar.getInstance().uploadRegistration();
        }
    }

    @Override
    public void onTokenError(Exception exception) {
        super.onTokenError(exception);
        Log.e(TAG, "get huawei onTokenError :" + exception.getMessage());
    }
}
