package com.telrivia.push;

import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;

import com.telrivia.activity.MainActivity;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

/**
 * vivo push receiver. Only the notification click acts: it opens MainActivity. The token
 * callback is empty.
 */
public class VIVOPushReceiver extends OpenClientPushMessageReceiver {
    @Override
    public void onReceiveRegId(Context context, String token) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        //从通知栏点击打开app页面
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(new Intent(context, MainActivity.class));
        stackBuilder.startActivities();
    }
}
