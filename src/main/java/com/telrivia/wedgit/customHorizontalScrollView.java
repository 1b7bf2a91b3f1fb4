/*
 * Horizontal scroll view that also turns two-finger gestures into zoom reports, measured as the
 * horizontal distance between the first two pointers. A second finger going down records the
 * starting span. Each move reports the span change to the ZoomCallback once it differs enough from
 * the last report. Lifting one of the two fingers ends the gesture. Every event still reaches
 * HorizontalScrollView, so scrolling keeps working during a pinch.
 */
package com.telrivia.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 *  horizontal scroll view that reports two finger zoom gestures to a callback
 */
public class customHorizontalScrollView extends HorizontalScrollView {
    public customHorizontalScrollView(Context context) {
        this(context, null);
    }

    public customHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public interface ZoomCallback {
        void onZoom(double delta);

        void onZoomEnd();
    }

    private ZoomCallback callback;
    private int initialSpan;
    /**
     * Span change last passed to onZoom, so new moves are compared with the last report rather
     * than the previous event; reset to zero when the gesture ends.
     */
    private double appliedDelta = 0;

    public void setCallback(ZoomCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int touchCount = event.getPointerCount();

        int maskedAction = event.getAction();
        // Masking drops the pointer-index bits that POINTER_DOWN and POINTER_UP carry, so they
        // match the plain constants.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_POINTER_DOWN && 2 == touchCount) {
            int x = (int) event.getX(0) - (int) event.getX(1);
            int y = (int) event.getY(0) - (int) event.getY(1);
            initialSpan = (int) (Math.abs(x));
        } else if (action == MotionEvent.ACTION_POINTER_UP && 2 == touchCount) {
            int x = (int) event.getX(0) - (int) event.getX(1);
            int y = (int) event.getY(0) - (int) event.getY(1);
            if (callback != null) {
                callback.onZoomEnd();
            }
            appliedDelta = 0;
        } else if (action == MotionEvent.ACTION_MOVE && 2 == touchCount) {
            int x = (int) event.getX(0) - (int) event.getX(1);
            int y = (int) event.getY(0) - (int) event.getY(1);
            double currentSpan = Math.abs(x);
            // report only when the span changed by at least a twentieth of the width
            if (callback != null && Math.abs(appliedDelta - (currentSpan - initialSpan)) >= getWidth() / 20) {

                // The delta counts from the gesture's start. With width 1000 the step is 50: spans
                // going from 200 to 260 report 60, and a later 290 is skipped because 90 is only
                // 30 away from 60.
                callback.onZoom(currentSpan - initialSpan);
                appliedDelta = currentSpan - initialSpan;
            }

        }


        return super.onTouchEvent(event);
    }
}
