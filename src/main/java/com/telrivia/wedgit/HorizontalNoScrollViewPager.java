/*
 * A ViewPager whose swiping can be switched off with setScroll; scrolling is on by default. While
 * it is off, the pager neither takes touches away from its children nor pages on its own touches.
 * It still consumes the touches that reach it.
 */
package com.telrivia.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class HorizontalNoScrollViewPager extends ViewPager {

    private boolean scrollEnabled = true;

    public HorizontalNoScrollViewPager(Context context) {
        super(context);
    }

    public HorizontalNoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (scrollEnabled) {
            // While scrolling is off, returning false leaves every touch to the child views.
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollEnabled) {
            // Returning true keeps the event from going back up to parent views.
            return super.onTouchEvent(event);
        }

        // 禁止滑动时消费事件，但不做滑动处理
        return true;
    }

    /**
     * 设置ViewPager是否可以滑动
     *
     * @param enabled 是否可以滑动
     */
    public void setScroll(boolean enabled) {
        scrollEnabled = enabled;
    }
}
