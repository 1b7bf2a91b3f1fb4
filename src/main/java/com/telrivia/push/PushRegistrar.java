/*
 * Process-wide singleton that reports push registration to the server through ServerApi.
 * uploadRegistration needs a logged-in user. It sends the account platform entry for the username,
 * and sends the client id with its channel only once PushHelper holds both. Each call is
 * fire-and-forget, and the callbacks only log the server message. deleteClientId sends the given
 * id for removal without checking for a login.
 */
package com.telrivia.push;

import android.util.Log;

import core.session.UserSession;

import com.telrivia.http.HttpModelImpl;
import com.telrivia.http.ServerApi;

public class PushRegistrar {
    private static final String TAG = "d";

    private static volatile com.telrivia.push.PushRegistrar instance;
    private ServerApi accountService = new HttpModelImpl();

    public static com.telrivia.push.PushRegistrar getInstance() {
        // Double-checked locking. The volatile field makes the fully constructed instance visible
        // to other threads before they skip the lock.
        if (instance == null) {
            synchronized (com.telrivia.push.PushRegistrar.class) {
                if (instance == null) {
                    instance = new com.telrivia.push.PushRegistrar();
                }
            }
        }
        return instance;
    }

    /**
     * 上传AccountPlatform和deviceToken
     */
    public void uploadRegistration() {
        //获取用户信息
        if (UserSession.getInstance().getUser() == null) {
            // Without a logged-in user nothing is sent; BackService calls this again after login.
            return;
        }
        // Runs on every call, so each registration callback and each later call sends the platform
        // entry again.
        accountService.addAccountPlatform(UserSession.getInstance().getUser().getUsername(), (success, message, response) -> {
            Log.d(TAG, "onFinish: uploadAccountPlatform：" + message);
        });
        // Both values come from PushHelper. When either is null, only the account platform entry
        // goes out.
        if (PushHelper.getInstance().getRegId() != null && PushHelper.getInstance().getPushChannel() != null) {
            accountService.uploadClientId(UserSession.getInstance().getUser().getUsername(), PushHelper.getInstance().getRegId(), PushHelper.getInstance().getPushChannel(), (success, message, response) -> {
                Log.d(TAG, "onFinish: uploadClientId：" + message);
            });
        }
    }

    /**
     * 删除设备的deviceToken
     */
    public void deleteClientId(String clientId) {
        accountService.deleteAndroidDeviceToken(clientId, (success, message, response) -> {
            Log.d(TAG, "onFinish: deleteClientId: " + message);
        });
    }
}
