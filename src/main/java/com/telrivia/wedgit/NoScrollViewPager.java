/*
 * A ViewPager that ignores all touch swiping. Setting the page by index alone jumps there without
 * animation, while the two-argument setCurrentItem still honours the caller's smoothScroll flag.
 */
package com.telrivia.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 禁止滑动的ViewPager
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here and in onInterceptTouchEvent leaves every touch to child and parent
        // views, so the pager never pages by touch.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    //重写此方法，切换page的时候就不会跳页动画了
    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }
}
