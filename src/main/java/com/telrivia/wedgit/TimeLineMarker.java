package com.telrivia.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/** One step of a vertical time line: the line through the row and a marker drawable in its middle. */
public class TimeLineMarker extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable marker;

    public TimeLineMarker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setMarkerDrawable(Drawable marker) {
        this.marker = marker;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f;
        canvas.drawLine(x, 0, x, getHeight(), paint);
        if (marker != null) {
            int half = Math.min(getWidth(), getHeight()) / 3;
            marker.setBounds((int) x - half, getHeight() / 2 - half, (int) x + half, getHeight() / 2 + half);
            marker.draw(canvas);
        }
    }
}
