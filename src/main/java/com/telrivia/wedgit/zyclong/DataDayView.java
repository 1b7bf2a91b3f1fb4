package com.telrivia.wedgit.zyclong;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import com.telrivia.bean.Interface.IProbleEventBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Five days of events, one row per day from the first day on: each event is a dot at its time of
 * day, in its kind's colour. The header above shows the hours.
 */
public class DataDayView extends EventChart {
    static final int DAYS = 5;

    public DataDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(ArrayList<IProbleEventBean> events, String startDay, DataDayTextView head) {
        setEvents(events, startDay);
        if (head != null) head.invalidate();
    }

    static float labelWidth(EventChart view) {
        return view.paint.measureText("00/00 ");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (start == null) return;
        float left = labelWidth(this), row = getHeight() / (float) DAYS, width = getWidth() - left;
        SimpleDateFormat format = new SimpleDateFormat("MM/dd", Locale.US);
        for (int day = 0; day < DAYS; day++) {
            paint.setColor(Color.GRAY);
            canvas.drawText(format.format(new Date(start.getTime() + day * DAY)), 0, day * row + row / 2 + paint.getTextSize() / 3, paint);
            paint.setColor(Color.LTGRAY);
            canvas.drawLine(left, day * row + row / 2, getWidth(), day * row + row / 2, paint);
        }
        for (IProbleEventBean event : events) {
            int kind = kindIndex(event), day = dayOf(event);
            Date time = parse(event.getEvent_time(), "yyyy-MM-dd HH:mm:ss");
            if (kind < 0 || day < 0 || day >= DAYS) continue;
            float x = left + width * ((time.getTime() - start.getTime()) % DAY) / DAY;
            paint.setColor(COLORS[kind]);
            canvas.drawCircle(x, day * row + row / 2, row / 6, paint);
        }
    }
}
