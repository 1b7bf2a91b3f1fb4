/*
 * Works out which permissions a request still lacks and answers at once when none are missing.
 * Otherwise it parks the callback in a static map under its request code until the screen forwards
 * the system's answer. The Activity and Fragment entry points differ only in which one asks the
 * system. An answer for a code with no parked callback is ignored, and each parked callback is
 * removed when its answer arrives, so it hears at most once.
 */
package com.tool.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.telrivia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runtime permissions by request code: 1 storage, 2 camera, 3 location. An empty list asks for the
 * code's own permissions. The screen hands its onRequestPermissionsResult here and the callback
 * given with the request hears the answer.
 */
public class PermissionHelper {

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    /**
     * This map is shared by all screens, so a second request with the same code before the first
     * is answered replaces the first callback, which then hears nothing.
     */
    private static final Map<Integer, PermissionCallback> pending = new HashMap<>();

    public static void requestPermissions(Activity activity, int requestCode, String[] permissions, PermissionCallback callback) {
        String[] missing = missing(activity, requestCode, permissions);
        if (missing.length == 0) {
            // The callback is called synchronously, before requestPermissions returns, and nothing
            // is parked.
            callback.onGranted();
            return;
        }
        pending.put(requestCode, callback);
        // Only the missing permissions are requested, so the answer covers just those.
        activity.requestPermissions(missing, requestCode);
    }

    public static void requestPermissions(Fragment fragment, int requestCode, String[] permissions, PermissionCallback callback) {
        // requireContext throws IllegalStateException if the fragment is not attached.
        String[] missing = missing(fragment.requireContext(), requestCode, permissions);
        if (missing.length == 0) {
            callback.onGranted();
            return;
        }
        pending.put(requestCode, callback);
        fragment.requestPermissions(missing, requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = pending.remove(requestCode);
        if (callback == null) return;
        // An empty result, which arrives when the request is interrupted, counts as denied;
        // otherwise every entry must be granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) granted = false;
        }
        if (granted) callback.onGranted();
        else callback.onDenied();
    }

    /** Says why the permission is needed and offers the app's settings page, where it can be granted. */
    public static void showPermissionTip(Context context, String message) {
        // The positive button opens the app's own details page in system settings, found through a
        // package: URI built from the package name; the negative button just closes the dialog.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.ok, (dialog, which) -> context.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null))))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private static String[] missing(Context context, int requestCode, String[] permissions) {
        // An explicit list overrides the code's defaults.
        if (permissions.length == 0) permissions = forCode(requestCode);
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) missing.add(permission);
        }
        return missing.toArray(new String[0]);
    }

    private static String[] forCode(int requestCode) {
        switch (requestCode) {
            case 1: // from Android 10 on, the app's own storage needs no permission
                return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE} : new String[0];
            case 2:
                return new String[]{Manifest.permission.CAMERA};
            case 3:
                return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            default:
                // Unknown codes, like storage on Android 10 and later, yield no permissions, so
                // requestPermissions reports granted at once.
                return new String[0];
        }
    }
}
