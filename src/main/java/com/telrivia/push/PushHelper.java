package com.telrivia.push;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.hms.aaid.HmsInstanceId;
import com.meizu.cloud.pushsdk.PushManager;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Locale;

/**
 * Picks the push service of the phone's maker, starts its registration and keeps the push
 * channel and registration id that PushRegistrar uploads. The channel stays "" on other phones,
 * where MainActivity asks Huawei's service for a token.
 */
public class PushHelper {
    private static final String MIPUSH_APP_ID = "YOUR_MIPUSH_APP_ID";
    private static final String MIPUSH_APP_KEY = "YOUR_MIPUSH_APP_KEY";
    private static final String MEIZU_APP_ID = "YOUR_MEIZU_APP_ID";
    private static final String MEIZU_APP_KEY = "YOUR_MEIZU_APP_KEY";
    private static final String HUAWEI_APP_ID = "YOUR_HUAWEI_APP_ID";

    private static PushHelper instance;
    private String pushChannel = "";
    private String regId;

    public static synchronized PushHelper getInstance() {
        if (instance == null) {
            instance = new PushHelper();
        }
        return instance;
    }

    public void init(Context context) {
        String maker = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        if (maker.contains("xiaomi") || maker.contains("redmi")) {
            initXiaomiPush(context);
        } else if (maker.contains("meizu")) {
            pushChannel = "meizu";
            PushManager.register(context, MEIZU_APP_ID, MEIZU_APP_KEY);
        } else if (maker.contains("vivo")) {
            pushChannel = "vivo";
            PushClient client = PushClient.getInstance(context);
            client.initialize();
            client.turnOnPush(state -> {
                // 0 means push is on and the registration id is known
                if (state == 0) {
                    setRegId(client.getRegId());
                    PushRegistrar.getInstance().uploadRegistration();
                }
            });
        }
    }

    public void initXiaomiPush(Context context) {
        pushChannel = "xiaomi";
        MiPushClient.registerPush(context, MIPUSH_APP_ID, MIPUSH_APP_KEY);
    }

    /**
     * Asks Huawei's service for a token off the main thread. A token may also come later through
     * HUAWEIPushService.onNewToken.
     */
    public void getHuaweiToken(Context context) {
        pushChannel = "huawei";
        new Thread(() -> {
            String token = HmsInstanceId.getInstance(context).getToken(HUAWEI_APP_ID, "HCM");
            if (!TextUtils.isEmpty(token)) {
                setRegId(token);
                PushRegistrar.getInstance().uploadRegistration();
            }
        }).start();
    }

    public String getPushChannel() {
        return pushChannel;
    }

    public String getRegId() {
        return regId;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }
}
