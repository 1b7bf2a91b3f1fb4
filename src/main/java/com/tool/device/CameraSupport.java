package com.tool.device;

import android.app.AppOpsManager;
import android.content.Context;
import android.hardware.Camera;
import android.os.Process;

/**
 * Checks made after a permission is granted, since some systems report a grant while still
 * blocking the camera or the location.
 */
public class CameraSupport {

    /** The camera really opens. */
    public static boolean isCameraAvailable() {
        try {
            Camera camera = Camera.open();
            if (camera == null) return false;
            camera.release();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The system really lets the app read the location. */
    public static boolean hasPermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps == null || appOps.checkOpNoThrow(AppOpsManager.OPSTR_FINE_LOCATION, Process.myUid(), context.getPackageName())
                == AppOpsManager.MODE_ALLOWED;
    }
}
