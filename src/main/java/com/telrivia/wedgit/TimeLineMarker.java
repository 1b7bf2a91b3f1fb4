/*
 * Draws a vertical line down the middle of the view with a 2 dp grey stroke. When a marker
 * drawable is set, it is drawn centered over the line, and setMarkerDrawable redraws the view.
 */
package com.telrivia.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.telrivia.R;

/**
 * One row's piece of a vertical timeline: a line through the row with the row's marker in the
 * middle.
 */
public class TimeLineMarker extends View {
    private final Paint line = new Paint();
    private Drawable marker;

    public TimeLineMarker(Context context, AttributeSet attrs) {
        super(context, attrs);
        line.setColor(getResources().getColor(R.color.litegrey));
        line.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setMarkerDrawable(Drawable marker) {
        this.marker = marker;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = getWidth() / 2f;
        canvas.drawLine(x, 0, x, getHeight(), line);
        if (marker != null) {
            // The marker is a square half the view's smaller side. A 40x100 view gives a size of
            // 20 and bounds (10, 40, 30, 60).
            int size = Math.min(getWidth(), getHeight()) / 2;
            marker.setBounds((int) x - size / 2, getHeight() / 2 - size / 2, (int) x + size / 2, getHeight() / 2 + size / 2);
            marker.draw(canvas);
        }
    }
}
