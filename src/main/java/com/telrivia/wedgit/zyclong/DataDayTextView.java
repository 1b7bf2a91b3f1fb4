/*
 * Draws the day labels for the columns of a DataDayView, which calls setDays from its own setData
 * with its start day and column count; nothing is drawn before that, because days starts at zero.
 */
package com.telrivia.wedgit.zyclong;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.telrivia.R;

/**
 * The date heading over a DataDayView: one "MM/dd" label centred over each of its day columns.
 */
public class DataDayTextView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String firstDay;
    private int days;

    public DataDayTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(getResources().getColor(R.color.textcolor4));
    }

    void setDays(String firstDay, int days) {
        this.firstDay = firstDay;
        this.days = days;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This gives the same column width as DataDayView's width / DAYS when both views are
        // equally wide, and the max guard keeps the divisor above zero before setDays runs.
        float column = getWidth() / (float) Math.max(days, 1);
        for (int d = 0; d < days; d++) {
            // A baseline at (height + text size) / 2 places the text about midway down, and an
            // unreadable firstDay gives empty labels.
            canvas.drawText(BarChart.dayLabel(firstDay, d), (d + 0.5f) * column, (getHeight() + paint.getTextSize()) / 2, paint);
        }
    }
}
