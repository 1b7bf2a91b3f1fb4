/*
 * Handles the vendor push SDK's callbacks. A successful "register" result, whether it arrives
 * through onCommandResult or onReceiveRegisterResult, stores the id in PushHelper and asks
 * PushRegistrar to upload it. A notification click opens MainActivity in a fresh task stack. When
 * the SDK needs runtime permissions, PermissionActivity is started; it later initialises push
 * through PushHelper.
 */
package com.telrivia.push;

import android.app.TaskStackBuilder;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.telrivia.activity.MainActivity;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * Xiaomi push receiver. A successful register's id is handed to PushHelper and uploaded.
 */
public class XIAOMIPushReceiver extends PushMessageReceiver {
    private static final String TAG = XIAOMIPushReceiver.class.getSimpleName();
    /**
     * Last registration id this receiver instance received. Other code reads the id from
     * PushHelper, not from here.
     */
    private String regId;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        super.onReceivePassThroughMessage(context, message);
        String tag = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            String topic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            String alias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            String user = message.getUserAccount();
        }
    }

    /**
     * 通知栏消息被点击
     *
     * @param context {@link Context}
     * @param message {@link MiPushMessage}
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        super.onNotificationMessageClicked(context, message);
        String tag = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            String topic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            String alias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            String user = message.getUserAccount();
        }
        Log.e(TAG, "XIAO MI click");
        //从通知栏点击打开app页面
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(new Intent(context, MainActivity.class));
        stackBuilder.startActivities();
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        super.onNotificationMessageArrived(context, message);
        String tag = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            String topic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            String alias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            String user = message.getUserAccount();
        }
    }

    /**
     * 命令的执行结果（注册、别名设置等）
     *
     * @param context {@link Context}
     * @param message {@link MiPushCommandMessage}
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        super.onCommandResult(context, message);
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Tolerates a null or short argument list. Example: ["abc"] gives cmdArg1 "abc" and
        // cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);

        // Command names must match these strings exactly. An unmatched command falls through with
        // no effect.
        if ("register".equals(command)) {
            // 注册
            if (message.getResultCode() == 0L) {
                regId = cmdArg1;
                // Storing before uploadRegistration matters, because PushRegistrar reads the id
                // back from PushHelper and sends it only when it is non-null.
                PushHelper.getInstance().setRegId(regId);
                PushRegistrar.getInstance().uploadRegistration();
                Log.e(TAG, "XIAO MI onCommandResult regID:" + regId);
            }
        } else if ("set-alias".equals(command)) {
            // 设置别名
            if (message.getResultCode() == 0L) {
            }
        } else if ("unset-alias".equals(command)) {
            // 取消设置别名
            if (message.getResultCode() == 0L) {
            }
        } else if ("subscribe-topic".equals(command)) {
            // 设置Topic
            if (message.getResultCode() == 0L) {
            }
        } else if ("unsubscibe-topic".equals(command)) {
            // 取消设置Topic
            if (message.getResultCode() == 0L) {
            }
        } else if ("accept-time".equals(command)) {
            // 设置接收消息的时间
            if (message.getResultCode() == 0L) {
            }
        }
    }

    /**
     * 注册结果
     *
     * @param context {@link Context}
     * @param message {@link MiPushCommandMessage}
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        super.onReceiveRegisterResult(context, message);
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);

        // Handled the same way as the register branch of onCommandResult. If the SDK reports
        // through both callbacks, the id is stored and uploaded twice.
        if ("register".equals(command)) {
            // 注册
            if (message.getResultCode() == 0L) {
                regId = cmdArg1;
                PushHelper.getInstance().setRegId(regId);
                PushRegistrar.getInstance().uploadRegistration();
                Log.e(TAG, "XIAO MI register succeed:" + regId);
            } else {
                Log.e(TAG, "XIAO MI register failed");
            }
        }
    }

    /**
     * 需要申请权限时，启动权限申请页面
     *
     * @param context     {@link Context}
     * @param permissions 需要申请的权限
     */
    @Override
    public void onRequirePermissions(Context context, String[] permissions) {
        super.onRequirePermissions(context, permissions);
        // Runtime permissions exist only from API 23, and only for apps targeting 23 or later.
        // Otherwise nothing is started and the SDK's request ends here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            // 6.0动态权限申请
            Intent intent = new Intent();
            intent.putExtra("permissions", permissions);
            // An explicit component built from this package and the class name, so the intent
            // resolves to this app's PermissionActivity.
            intent.setComponent(new ComponentName(context.getPackageName(), com.telrivia.push.PermissionActivity.class.getCanonicalName()));
            // NEW_TASK is required when starting an activity from a non-activity context.
            // EXCLUDE_FROM_RECENTS keeps the transient screen out of the recents list.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(intent);
        }
    }
}
