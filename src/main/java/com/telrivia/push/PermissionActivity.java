/*
 * Transient activity started by XIAOMIPushReceiver with a "permissions" string array. On API 23
 * and up, it requests the whole array as soon as one entry is found ungranted. Otherwise, and on
 * older APIs, it initialises push through PushHelper and finishes at once. The request result
 * initialises push if at least one permission was granted, and finishes in either case.
 */
package com.telrivia.push;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.telrivia.activity.BaseActivity;

/**
 * 透明权限申请Activity
 */
public class PermissionActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = getIntent();
            String[] permissions = intent.getStringArrayExtra("permissions");
            // The extra must be present, since a missing array makes permissions.length throw. An
            // empty array skips the loop and goes straight to push init.
            for (int i = 0; i < permissions.length; i++) {
                int grant = checkSelfPermission(permissions[i]);
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    // 权限还没有授予，需要在这里写申请权限的代码
                    requestPermissions(permissions, 0x01);
                    return;
                }
            }
        }
        PushHelper.getInstance().initXiaomiPush(PermissionActivity.this);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0x01) {
            // Any single grant counts: results [DENIED, GRANTED] still trigger push init.
            boolean isGranted = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    isGranted = true;
                }
            }
            if (isGranted) {
                Log.w("PermissionActivity", "Permissions granted:");
                PushHelper.getInstance().initXiaomiPush(PermissionActivity.this);
            }
            //返回应用前台
            finish();
        }
    }
}
