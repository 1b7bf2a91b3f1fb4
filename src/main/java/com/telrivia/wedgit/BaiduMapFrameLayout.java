package com.telrivia.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame that holds the location tab's current-position map.
 */
public class BaiduMapFrameLayout extends FrameLayout {
    public BaiduMapFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
