/*
 * ViewGroup that places each child, a clickView, as a square icon centred vertically on a 24-hour
 * horizontal axis, at the x position given by the time string the child holds; icon size follows
 * the group's height on each pass.
 */
package com.telrivia.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;

/**
 *  lays out clickView children horizontally by their time of day
 */
public class imageTime extends ViewGroup {
    private int childSize = 40;//size of child imageview


    public imageTime(Context context, AttributeSet attrs) {
        super(context, attrs);

    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Icons are 40% of the height, so a 100-pixel row gives 40-pixel squares.
        childSize = (int) (getHeight() / 2.5f);
        int chilCount = getChildCount();
        for (int i = 0; i < chilCount; i++) {
            // Every child must be a clickView; this cast is outside the try, so a failure here is
            // not caught.
            clickView child = (clickView) getChildAt(i);
            String time = child.getTime();
            Log.d("imageTime", "onLayout: time:" + time);


            try {
                // Time must be H:MM: "6:30" gives 390 minutes, which lands at x 390 on a
                // 1440-pixel row. A bad string skips only this child for this pass.
                int minutes = Integer.parseInt(time.split(":")[0]) * 60 + Integer.parseInt(time.split(":")[1]);
                int width = r - l;
                int location = minutes * width / (24 * 60);
                // "23:59" on that row gives 1439 and is moved to 1420, so the icon ends at 1440;
                // an icon whose left edge would be negative starts at 0 instead.
                if (location + childSize / 2 > width)
                    location = width - childSize / 2;
                if (location - childSize / 2 < 0)
                    child.layout(0, getHeight() / 2 - childSize / 2, 0 + childSize, getHeight() / 2 + childSize / 2);
                else
                    child.layout(location - childSize / 2, getHeight() / 2 - childSize / 2,
                            location + childSize / 2, getHeight() / 2 + childSize / 2);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }


        }

    }


}
