package com.telrivia.wedgit.zyclong;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.telrivia.R;
import com.telrivia.bean.Interface.IProbleEventBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Week chart: for each of seven days from the first one, a bar each for the pee, diaper-change and
 * stool events of that day, scaled to the busiest bar.
 */
public class BarChart extends View {
    /** Event kinds in bar order: pee, diaper change, stool. Other kinds are not charted. */
    static final String KINDS = "PCS";
    static final int[] KIND_COLORS = {R.color.color_52cbff, R.color.color_fac714, R.color.darksalmon};

    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    int[][] counts = new int[7][3];
    String firstDay;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** firstDay is "yyyy-MM-dd"; events are counted by the day of their event_time. */
    public void setData(List<IProbleEventBean> events, String firstDay) {
        this.firstDay = firstDay;
        counts = countPerDay(events, firstDay, 7);
        invalidate();
    }

    /**
     * counts[day][kind] for the days firstDay, firstDay + 1, ..., and the kinds of KINDS. Events on
     * other days, of other kinds or with an unreadable time are left out.
     */
    static int[][] countPerDay(List<IProbleEventBean> events, String firstDay, int days) {
        int[][] result = new int[days][KINDS.length()];
        for (IProbleEventBean event : events) {
            int day = dayIndex(firstDay, event.getEvent_time());
            int kind = event.getKind() == null || event.getKind().length() != 1 ? -1 : KINDS.indexOf(event.getKind());
            if (day >= 0 && day < days && kind >= 0) {
                result[day][kind]++;
            }
        }
        return result;
    }

    /** Whole days from firstDay to the date part of time ("yyyy-MM-dd HH:mm:ss"), or -1 if unreadable. */
    static int dayIndex(String firstDay, String time) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Calendar from = Calendar.getInstance();
            from.setTime(format.parse(firstDay));
            Calendar to = Calendar.getInstance();
            to.setTime(format.parse(time));
            // days between two local midnights, whatever daylight saving does to the hours
            return (int) Math.round((to.getTimeInMillis() - from.getTimeInMillis()) / 86400000.0);
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }

    /** "MM/dd" of firstDay + offset days. */
    static String dayLabel(String firstDay, int offset) {
        try {
            Calendar day = Calendar.getInstance();
            day.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(firstDay));
            day.add(Calendar.DAY_OF_MONTH, offset);
            return new SimpleDateFormat("MM/dd", Locale.US).format(day.getTime());
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int max = 1;
        for (int[] day : counts) for (int n : day) max = Math.max(max, n);
        float label = paint.getTextSize() * 1.5f;
        float bottom = getHeight() - label;
        float group = getWidth() / (float) counts.length;
        float bar = group / (KINDS.length() + 1);
        for (int d = 0; d < counts.length; d++) {
            for (int k = 0; k < KINDS.length(); k++) {
                float left = d * group + bar / 2 + k * bar;
                float top = bottom - (bottom - label) * counts[d][k] / max;
                paint.setColor(getResources().getColor(KIND_COLORS[k]));
                canvas.drawRect(left, top, left + bar, bottom, paint);
                if (counts[d][k] > 0) canvas.drawText(String.valueOf(counts[d][k]), left + bar / 2, top - 2, paint);
            }
            paint.setColor(getResources().getColor(R.color.textcolorgrey));
            canvas.drawText(dayLabel(firstDay, d), d * group + group / 2, getHeight() - paint.getTextSize() / 3, paint);
        }
    }
}
