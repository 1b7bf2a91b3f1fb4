package com.telrivia.wedgit.zyclong;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.telrivia.bean.Interface.IProbleEventBean;

import java.util.ArrayList;
import java.util.Calendar;

/** A month's events as lines: one line per kind through its count on each day of the month. */
public class LineChart extends EventChart {
    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setData(ArrayList<IProbleEventBean> events, String firstDay) {
        setEvents(events, firstDay);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (start == null) return;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(start);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int[][] counts = countByDay(days);
        int max = 1;
        for (int[] kind : counts) for (int c : kind) max = Math.max(max, c);
        float step = getWidth() / (float) days, height = getHeight() - paint.getStrokeWidth();
        paint.setStyle(Paint.Style.STROKE);
        for (int kind = 0; kind < KINDS.length; kind++) {
            paint.setColor(COLORS[kind]);
            for (int day = 1; day < days; day++) {
                canvas.drawLine((day - 0.5f) * step, height - height * counts[kind][day - 1] / max,
                        (day + 0.5f) * step, height - height * counts[kind][day] / max, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
    }
}
