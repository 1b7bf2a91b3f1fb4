package com.telrivia.wedgit.datePicker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.telrivia.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Picks a date and time between a start and an end ("yyyy-MM-dd HH:mm"; an empty start means no
 * lower bound) with one wheel each for year, month, day, hour and minute. OK reports the chosen
 * time in milliseconds, held within the bounds.
 */
public class DateTimePicker extends Dialog {

    public interface OnDateSetListener {
        void onDateSet(long millseconds);
    }

    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
    private final OnDateSetListener listener;
    private final Date start;
    private final Date end;
    /** year, month (1-12), day, hour, minute */
    private final NumberPicker[] wheels = new NumberPicker[5];

    public DateTimePicker(Context context, OnDateSetListener listener, String start, String end) {
        super(context, R.style.baseDialog);
        this.listener = listener;
        this.start = parse(start);
        this.end = parse(end);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = new LinearLayout(context);
        int[][] ranges = {{1970, 2100}, {1, 12}, {1, 31}, {0, 23}, {0, 59}};
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new NumberPicker(context);
            wheels[i].setMinValue(ranges[i][0]);
            wheels[i].setMaxValue(ranges[i][1]);
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        // the day wheel ends at the chosen month's last day
        NumberPicker.OnValueChangeListener monthLength = (picker, oldValue, newValue) -> {
            Calendar month = Calendar.getInstance();
            month.clear();
            month.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1);
            wheels[2].setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
        };
        wheels[0].setOnValueChangedListener(monthLength);
        wheels[1].setOnValueChangedListener(monthLength);
        root.addView(row);
        Button ok = new Button(context);
        ok.setText(R.string.ok);
        ok.setOnClickListener(v -> {
            dismiss();
            this.listener.onDateSet(getTime());
        });
        root.addView(ok);
        setContentView(root);
    }

    private Date parse(String time) {
        try {
            return time == null || time.isEmpty() ? null : format.parse(time);
        } catch (Exception e) {
            return null;
        }
    }

    /** The wheels' time, held within start and end. */
    long getTime() {
        Calendar chosen = Calendar.getInstance();
        chosen.clear();
        chosen.set(wheels[0].getValue(), wheels[1].getValue() - 1, wheels[2].getValue(), wheels[3].getValue(), wheels[4].getValue());
        long time = chosen.getTimeInMillis();
        if (start != null) time = Math.max(time, start.getTime());
        if (end != null) time = Math.min(time, end.getTime());
        return time;
    }

    /** Whether the wheels go round from their last value to their first. */
    public void setLoopScroll(boolean loop) {
        for (NumberPicker wheel : wheels) wheel.setWrapSelectorWheel(loop);
    }

    public void setShowHour(boolean show) {
        wheels[3].setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setShowMinute(boolean show) {
        wheels[4].setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Shows the picker set to time ("yyyy-MM-dd HH:mm"), or to now if it can't be read. */
    public void show(String time) {
        Date shown = parse(time);
        Calendar at = Calendar.getInstance();
        if (shown != null) at.setTime(shown);
        wheels[0].setValue(at.get(Calendar.YEAR));
        wheels[1].setValue(at.get(Calendar.MONTH) + 1);
        wheels[2].setMaxValue(at.getActualMaximum(Calendar.DAY_OF_MONTH));
        wheels[2].setValue(at.get(Calendar.DAY_OF_MONTH));
        wheels[3].setValue(at.get(Calendar.HOUR_OF_DAY));
        wheels[4].setValue(at.get(Calendar.MINUTE));
        show();
    }
}
