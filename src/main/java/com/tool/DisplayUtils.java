/*
 * Converts dip and sp sizes to whole pixels with the context's display metrics, reads the default
 * display's width and height, and finds a string resource id by name. Every method is static and
 * stands alone, taking a Context only to reach resources or system services.
 */
package com.tool;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

public class DisplayUtils {
    @Deprecated
    public static  int dipToPx(Context context, int dip){
        // Unit 1 is the dip unit, and the cast truncates, so 2.6 px becomes 2 where dipToPxRounded
        // gives 3.
        return (int)TypedValue.applyDimension(1, (float)dip, context.getResources().getDisplayMetrics());
    }

    public static int dipToPxRounded(final Context context, float dip) {
        Resources r = context.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        float fpx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics);
        // Adding 0.5 before the cast rounds non-negative sizes to the nearest pixel: 2.6 + 0.5 =
        // 3.1, which gives 3.
        int px = (int) (fpx + 0.5f);
        return px;
    }

    /**
     * 获取屏幕尺寸，分辨率
     */
    public static int[] getScreenSize(Context context){
        WindowManager wm  =(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        return new int[] {width, height};
    }

    public static int getStringResourceId(Context context, String stringName){
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        // Stays 0 when the package lookup fails or no string of that name exists.
        int resId = 0;

        try {
            Resources resources = pm.getResourcesForApplication(packageName);
            resId = resources.getIdentifier(stringName, "string", packageName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return resId;
    }

    public static int sp2px(Context context, int sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
