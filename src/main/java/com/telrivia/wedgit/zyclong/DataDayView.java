package com.telrivia.wedgit.zyclong;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.telrivia.R;
import com.telrivia.bean.Interface.IProbleEventBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Five days side by side, midnight at the top and the next midnight at the bottom: each pee,
 * diaper-change or stool event is a dot in its day's column at its time of day.
 */
public class DataDayView extends View {
    static final int DAYS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** One {day, kind, second of the day} per event that falls in the five days. */
    private final List<int[]> dots = new ArrayList<>();

    public DataDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** startDay is "yyyy-MM-dd"; the heading shows the same five days. */
    public void setData(List<IProbleEventBean> events, String startDay, DataDayTextView heading) {
        dots.clear();
        for (IProbleEventBean event : events) {
            int day = BarChart.dayIndex(startDay, event.getEvent_time());
            int kind = event.getKind() == null || event.getKind().length() != 1 ? -1 : BarChart.KINDS.indexOf(event.getKind());
            String[] clock = event.getEvent_time() != null && event.getEvent_time().length() >= 19 ? event.getEvent_time().substring(11, 19).split(":") : null;
            if (day >= 0 && day < DAYS && kind >= 0 && clock != null) {
                dots.add(new int[]{day, kind, Integer.parseInt(clock[0]) * 3600 + Integer.parseInt(clock[1]) * 60 + Integer.parseInt(clock[2])});
            }
        }
        heading.setDays(startDay, DAYS);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float column = getWidth() / (float) DAYS;
        paint.setColor(getResources().getColor(R.color.litegrey));
        for (int hour = 0; hour <= 24; hour += 6) {
            float y = getHeight() * hour / 24f;
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
        paint.setColor(getResources().getColor(R.color.textcolorgrey));
        for (int hour = 6; hour < 24; hour += 6) {
            canvas.drawText(hour + ":00", 2, getHeight() * hour / 24f - 2, paint);
        }
        float radius = Math.min(column / 6, 4 * getResources().getDisplayMetrics().density);
        for (int[] dot : dots) {
            paint.setColor(getResources().getColor(BarChart.KIND_COLORS[dot[1]]));
            // the kinds sit side by side in the column so a pee and a stool at one time both show
            canvas.drawCircle(dot[0] * column + column * (dot[1] + 1) / 4, getHeight() * dot[2] / 86400f, radius, paint);
        }
    }
}
