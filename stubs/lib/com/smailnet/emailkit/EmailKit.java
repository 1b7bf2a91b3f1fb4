// Stand-in for EmailKit (not served). The app only initialises it; no mail is sent from the app.
package com.smailnet.emailkit;

import android.content.Context;

public class EmailKit {
    private static Context context;

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
