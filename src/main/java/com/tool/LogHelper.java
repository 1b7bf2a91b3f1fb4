package com.tool;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * The app's log files under AbellStar/log (utils.writeLog writes there too): init copies the whole
 * logcat into the day's file, initMinimal only its warnings and errors; files older than a week go.
 */
public class LogHelper {
    private static final LogHelper INSTANCE = new LogHelper();
    private static final long KEEP_MILLIS = 7L * 24 * 60 * 60 * 1000;

    public static LogHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        capture(context, "*:V");
    }

    public void initMinimal(Context context) {
        capture(context, "*:W");
    }

    public void deleteExpiredLogs(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        long oldest = System.currentTimeMillis() - KEEP_MILLIS;
        for (File file : files) {
            if (file.isFile() && file.lastModified() < oldest) file.delete();
        }
    }

    private void capture(Context context, String filter) {
        File dir = utils.getLogDir(context);
        dir.mkdirs();
        File file = new File(dir, "logcat-" + utils.getCurrentTime("yyyy-MM-dd") + ".log");
        try {
            Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time", "-f", file.getPath(), filter});
        } catch (IOException e) {
            Log.w("LogHelper", "logcat not captured: " + e.getMessage());
        }
    }
}
