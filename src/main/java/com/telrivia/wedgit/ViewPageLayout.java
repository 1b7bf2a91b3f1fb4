/*
 * Once a pager is set, every touch event asks the parent chain not to intercept until the gesture
 * ends, so no ancestor can take the gesture over partway through.
 */
package com.telrivia.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Holds a pager and keeps its horizontal swipes from being taken by the scrolling parents around it.
 */
public class ViewPageLayout extends FrameLayout {
    private ViewPager child_viewpager;

    public ViewPageLayout(Context context) {
        this(context, null);
    }

    public ViewPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChild_viewpager(ViewPager viewPager) {
        this.child_viewpager = viewPager;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (child_viewpager != null && getParent() != null) {
            int action = ev.getActionMasked();
            // Up and cancel pass false, which hands interception back to the parents for the next
            // gesture. Without a pager, events pass through unchanged.
            getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }
}
