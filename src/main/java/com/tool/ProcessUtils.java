/*
 * Reports whether this app's process is in any state other than foreground. It finds the running
 * process named after the package and checks that process's importance.
 */
package com.tool;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.util.List;

public class ProcessUtils {
    // 判断app 进程list 中的 进程名
    public static boolean isInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();

        boolean isBackGround = false;

        for (ActivityManager.RunningAppProcessInfo appProcessInfo : processInfos) {
            if (appProcessInfo.processName.equals(context.getPackageName())) {
                // Any importance other than foreground, such as visible or service, counts as
                // background.
                if (appProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Log.i(context.getPackageName(), "处于后台" + appProcessInfo.processName);
                    isBackGround = true;
                } else {
                    Log.i(context.getPackageName(), "处于前台" + appProcessInfo.processName);
                    isBackGround = false;
                }
                break;
            }
        }

        // If no process matches the package name, the result stays false.
        return isBackGround;
    }

}
