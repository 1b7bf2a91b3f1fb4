/*
 * Handles the vendor push SDK's callbacks. On registration, the push id goes to PushHelper and
 * PushRegistrar uploads it with the logged-in user's account. A notification click builds a task
 * stack whose only activity is MainActivity and starts it. The unregister, switch, tag and alias
 * status callbacks are empty.
 */
package com.telrivia.push;

import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.telrivia.activity.MainActivity;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public class FlyMePushReceiver extends MzPushMessageReceiver {
    private static final String TAG = com.telrivia.push.FlyMePushReceiver.class.getSimpleName();
    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        // The id must be stored before uploadRegistration runs, because that method reads it back
        // from PushHelper and skips the client-id upload while it is null.
        PushHelper.getInstance().setRegId(registerStatus.getPushId());
        PushRegistrar.getInstance().uploadRegistration();
        Log.e(TAG, "MEIZU register succeed clientId:" + registerStatus.getPushId());
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
    }

    @Override
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
        super.onNotificationArrived(context, mzPushMessage);
    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        super.onNotificationClicked(context, mzPushMessage);
        //从通知栏点击打开app页面
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(new Intent(context, MainActivity.class));
        stackBuilder.startActivities();
    }
}
