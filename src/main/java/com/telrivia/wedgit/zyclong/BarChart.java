package com.telrivia.wedgit.zyclong;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import com.telrivia.bean.Interface.IProbleEventBean;

import java.util.ArrayList;

/** A week's events as bars: for each of seven days one bar per kind, as high as its count. */
public class BarChart extends EventChart {
    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(ArrayList<IProbleEventBean> events, String startDate) {
        setEvents(events, startDate);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int[][] counts = countByDay(7);
        int max = 1;
        for (int[] kind : counts) for (int c : kind) max = Math.max(max, c);
        float label = paint.getTextSize() * 1.5f;
        float chartHeight = getHeight() - label;
        float slot = getWidth() / 7f, bar = slot / (KINDS.length + 1);
        for (int day = 0; day < 7; day++) {
            for (int kind = 0; kind < KINDS.length; kind++) {
                float left = day * slot + bar / 2 + kind * bar;
                float top = chartHeight - chartHeight * counts[kind][day] / max;
                paint.setColor(COLORS[kind]);
                canvas.drawRect(left, top, left + bar * 0.9f, chartHeight, paint);
            }
            paint.setColor(Color.GRAY);
            canvas.drawText(String.valueOf(day + 1), day * slot + slot / 2, getHeight() - 2, paint);
        }
    }
}
