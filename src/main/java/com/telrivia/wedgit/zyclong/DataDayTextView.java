package com.telrivia.wedgit.zyclong;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

/** The hour scale (0 to 24) above a DataDayView's rows. */
public class DataDayTextView extends EventChart {
    public DataDayTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = DataDayView.labelWidth(this), width = getWidth() - left - paint.measureText("24");
        paint.setColor(Color.GRAY);
        for (int hour = 0; hour <= 24; hour += 6) {
            canvas.drawText(String.valueOf(hour), left + width * hour / 24, getHeight() - 4, paint);
        }
    }
}
