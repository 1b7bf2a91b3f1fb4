// Stand-in for MobSDK (Mob's SDK core, not served by Maven Central): the app initialises it and reports
// the user's privacy consent. The grant is kept and the callback told at once.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;
    private static boolean policyGranted;

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext();
    }

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        policyGranted = granted;
        if (callback != null) {
            callback.onComplete(null);
        }
    }

    public static boolean isPolicyGranted() {
        return policyGranted;
    }
}
