/*
 * Turns a list of events into per-day counts for one whole month and draws them as three
 * polylines, one per event kind, in BarChart's colours. setData finds the month's length, reuses
 * BarChart.countPerDay so the counting rules match the week chart, and asks for a redraw. onDraw
 * scales every line to the single largest daily count.
 */
package com.telrivia.wedgit.zyclong;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.telrivia.R;
import com.telrivia.bean.Interface.IProbleEventBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Month chart: one line each for the daily pee, diaper-change and stool counts over the days of the
 * month, with the day numbers along the bottom.
 */
public class LineChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[][] counts = new int[0][3];

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** firstDay is the month's first day, "yyyy-MM-01". */
    public void setData(List<IProbleEventBean> events, String firstDay) {
        // This is the fallback when firstDay cannot be parsed; countPerDay then places no event,
        // because dayIndex fails on the same firstDay, so all 31 days stay at zero.
        int days = 31;
        try {
            Calendar month = Calendar.getInstance();
            month.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(firstDay));
            days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        } catch (Exception e) {
            e.printStackTrace();
        }
        counts = BarChart.countPerDay(events, firstDay, days);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // There is nothing to draw before the first setData.
        if (counts.length == 0) return;
        // Starting at 1 keeps the divisor above zero when every count is 0; all lines then lie on
        // the bottom.
        int max = 1;
        for (int[] day : counts) for (int n : day) max = Math.max(max, n);
        float label = paint.getTextSize() * 1.5f;
        float bottom = getHeight() - label;
        float step = getWidth() / (float) counts.length;
        for (int k = 0; k < BarChart.KINDS.length(); k++) {
            paint.setColor(getResources().getColor(BarChart.KIND_COLORS[k]));
            for (int d = 1; d < counts.length; d++) {
                // Each segment joins the centres of two neighbouring day columns, with a count of
                // 0 at bottom and the month's largest count one label height below the top.
                canvas.drawLine((d - 0.5f) * step, bottom - (bottom - label) * counts[d - 1][k] / max,
                        (d + 0.5f) * step, bottom - (bottom - label) * counts[d][k] / max, paint);
            }
        }
        paint.setColor(getResources().getColor(R.color.textcolorgrey));
        // Day numbers appear on every fifth day: 1, 6, 11, 16, 21, 26 and, in a 31-day month, 31.
        for (int d = 0; d < counts.length; d += 5) {
            canvas.drawText(String.valueOf(d + 1), (d + 0.5f) * step, getHeight() - paint.getTextSize() / 3, paint);
        }
    }
}
