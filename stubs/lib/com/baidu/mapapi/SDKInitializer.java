// Stand-in for the Baidu Map SDK's initializer (the SDK is not served; map rendering is not
// rebuilt). It keeps the application context, which the stand-in GeoCoder geocodes with, and the
// coordinate type.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;
    private static CoordType coordType = CoordType.GCJ02;

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }

    public static Context getContext() {
        return context;
    }
}
