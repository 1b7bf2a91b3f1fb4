package com.telrivia.wedgit.datePicker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.telrivia.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Picks a day between two times ("yyyy-MM-dd HH:mm"; an empty start means 30 days before the end),
 * and optionally the hour and minute, and reports the chosen moment in milliseconds.
 */
public class DateTimePicker extends Dialog {
    public interface OnDateSetListener {
        void onDateSet(long millseconds);
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm";
    private final OnDateSetListener listener;
    private final Calendar start = Calendar.getInstance();
    private final List<String> days = new ArrayList<>();
    private boolean loop = true, showHour = true, showMinute = true;
    private int day, hour, minute;

    public DateTimePicker(Context context, OnDateSetListener listener, String startTime, String endTime) {
        super(context, R.style.baseDialog);
        this.listener = listener;
        Calendar end = parse(endTime);
        start.setTimeInMillis(startTime == null || startTime.isEmpty() ? end.getTimeInMillis() - 30L * 24 * 3600 * 1000 : parse(startTime).getTimeInMillis());
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        for (Calendar c = (Calendar) start.clone(); !c.after(end); c.add(Calendar.DATE, 1)) {
            days.add(dayFormat.format(c.getTime()));
        }
    }

    private static Calendar parse(String time) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(FORMAT, Locale.US).parse(time));
        } catch (ParseException | NullPointerException e) {
            // keeps now
        }
        return calendar;
    }

    public void setLoopScroll(boolean loop) {
        this.loop = loop;
    }

    public void setShowHour(boolean showHour) {
        this.showHour = showHour;
    }

    public void setShowMinute(boolean showMinute) {
        this.showMinute = showMinute;
    }

    /** Shows the picker set to the given time. */
    public void show(String time) {
        Calendar shown = parse(time);
        day = Math.max(0, days.indexOf(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(shown.getTime())));
        hour = shown.get(Calendar.HOUR_OF_DAY);
        minute = shown.get(Calendar.MINUTE);
        setContentView(R.layout.dialog_date_time_picker);
        setUp(R.id.pickerView_date, days, day, true, (v, text) -> day = days.indexOf(text));
        setUp(R.id.pickerView_hour, numbers(24), hour, showHour, (v, text) -> hour = Integer.parseInt(text));
        setUp(R.id.pickerView_minute, numbers(60), minute, showMinute, (v, text) -> minute = Integer.parseInt(text));
        findViewById(R.id.textView_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.textView_ok).setOnClickListener(v -> {
            Calendar chosen = (Calendar) start.clone();
            chosen.add(Calendar.DATE, day);
            chosen.set(Calendar.HOUR_OF_DAY, showHour ? hour : 0);
            chosen.set(Calendar.MINUTE, showMinute ? minute : 0);
            chosen.set(Calendar.SECOND, 0);
            dismiss();
            listener.onDateSet(chosen.getTimeInMillis());
        });
        show();
    }

    private void setUp(int id, List<String> items, int selected, boolean visible, PickerView.OnSelectListener onSelect) {
        PickerView picker = findViewById(id);
        picker.setVisibility(visible ? View.VISIBLE : View.GONE);
        picker.setCanScrollLoop(loop);
        picker.setDataList(items);
        picker.setSelected(selected);
        picker.setOnSelectListener(onSelect);
    }

    private static List<String> numbers(int count) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < count; i++) list.add(String.format(Locale.US, "%02d", i));
        return list;
    }
}
