package com.telrivia.wedgit.zyclong;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.telrivia.bean.Interface.IProbleEventBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * What the probe's event charts share: the event kinds they draw (P pee, C diaper change, S stool),
 * one colour each, and reading an event's time.
 */
abstract class EventChart extends View {
    static final String[] KINDS = {"P", "C", "S"};
    static final int[] COLORS = {Color.rgb(30, 144, 255), Color.rgb(67, 160, 71), Color.rgb(141, 110, 99)};
    static final long DAY = 24 * 3600 * 1000L;

    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    List<IProbleEventBean> events = new ArrayList<>();
    Date start;

    EventChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Keeps the events and the first day ("yyyy-MM-dd") shown, and redraws. */
    void setEvents(List<IProbleEventBean> events, String startDay) {
        this.events = events != null ? events : new ArrayList<IProbleEventBean>();
        start = parse(startDay, "yyyy-MM-dd");
        invalidate();
    }

    static Date parse(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    static int kindIndex(IProbleEventBean event) {
        for (int i = 0; i < KINDS.length; i++) {
            if (KINDS[i].equals(event.getKind())) return i;
        }
        return -1;
    }

    /** Days since the first day shown, or -1 for an event without a readable time. */
    int dayOf(IProbleEventBean event) {
        Date time = parse(event.getEvent_time(), "yyyy-MM-dd HH:mm:ss");
        if (time == null || start == null) return -1;
        return (int) Math.floor((time.getTime() - start.getTime()) / (double) DAY);
    }

    /** Counts per kind and day: counts[kind][day]. */
    int[][] countByDay(int days) {
        int[][] counts = new int[KINDS.length][days];
        for (IProbleEventBean event : events) {
            int kind = kindIndex(event), day = dayOf(event);
            if (kind >= 0 && day >= 0 && day < days) counts[kind][day]++;
        }
        return counts;
    }
}
