/*
 * A time picker dialog with up to three wheels: a day wheel covering today and the next 23 days,
 * an hour wheel and a minute wheel. The constructor builds the label lists. title, showDate,
 * showUnits and initialDate are read only in create, so they must be set before it runs; requestId
 * and the listener are read when OK is clicked. Each wheel's select callback records its current
 * choice, and OK turns those choices into a Date relative to the current day.
 */
package com.telrivia.wedgit.jxchen.bleGatewayDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrivia.R;
import com.telrivia.wedgit.datePicker.PickerView;
import com.tool.DisplayUtils;
import com.tool.utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Dialog for setting time
 */

public class SettingTimeDialog extends Dialog {
    @BindView(R.id.textView_title)
    TextView tvTitle;
    @BindView(R.id.textView_ok)
    TextView tvOk;
    @BindView(R.id.pickerView_date)
    PickerView pvDate;
    @BindView(R.id.pickerView_hour)
    PickerView pvHour;
    @BindView(R.id.pickerView_minute)
    PickerView pvMinute;
    @BindView(R.id.textView_hour_unit)
    TextView tvHourUnit;
    @BindView(R.id.textView_minute_unit)
    TextView tvMinuteUnit;
    /**
     * Hour and minute as text from the wheels. They may be zero-padded ("07") or not ("7");
     * Integer.valueOf accepts both.
     */
    String selectedHour, selectedMinute;
    /**
     * Day offset from today: 0 is today, 1 is tomorrow, and so on up to 23.
     */
    int selectedDayIndex;
    private String[] monthNames = {"Jan", "Feb", "Mar",
            "Apr", "May", "Jun", "Jul", "Aug", "Sept",
            "Oct", "Nov", "Dec"};

    private String[] monthNumbers = {"1", "2", "3", "4",
            "5", "6", "7", "8", "9", "10", "11", "12"};

    TimeSetListener listener;
    /**
     * Passed back unchanged in onTimeSet; stays 0 unless setRequestId is called.
     */
    int requestId;
    Date initialDate;
    String title;
    boolean showDate;
    boolean showUnits;
    utils timeUtils = new utils();


    /**
     * All three lists are filled once, in the constructor. Index i in each list holds the value i:
     * hour i, minute i, or an offset of i days.
     */
    List<String> dayLabels = new ArrayList<>();
    List<String> hourLabels = new ArrayList<>();
    List<String> minuteLabels = new ArrayList<>();

    public SettingTimeDialog(Context context) {
        super(context, R.style.baseDialog);
        String[] arr;
        // isChinese chooses month numbers over short names. Both arrays are indexed by
        // Calendar.MONTH, which is 0 for January.
        if (timeUtils.isChinese()) {
            arr = monthNumbers;
        } else {
            arr = monthNames;
        }
        // One loop fills hours 00 to 23, minutes 00 to 23 and 24 days. The loop below adds minutes
        // 24 to 59, for 60 minute labels in all.
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                hourLabels.add("0" + i);
                minuteLabels.add("0" + i);
            } else {
                hourLabels.add(i + "");
                minuteLabels.add(i + "");
            }
            Calendar calendar = Calendar.getInstance();
            // Each label uses a fresh calendar moved i days ahead, so month ends roll over: on Jan
            // 31, i = 1 gives February's month label with day 1.
            calendar.add(Calendar.DATE, i);
            if (i == 0) {
                dayLabels.add(getContext().getString(R.string.today));
            } else {
                dayLabels.add(context.getString(R.string.settingFeedNotifyDialog_date,
                        arr[calendar.get(Calendar.MONTH)], calendar.get(Calendar.DAY_OF_MONTH) + ""));
            }
        }
        for(int i = 24; i < 60; i++){
            minuteLabels.add("" + i);
        }
        requestId = 0;
        title = "";
        showDate = false;
        showUnits = false;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public void setShowUnits(boolean showUnits){ this.showUnits = showUnits;}

    @Override
    public void create() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.create();
        }
        setContentView(R.layout.dialog_setting_time);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full width and a height that wraps
        // the content.
        getWindow().setLayout(-1, -2);
        ButterKnife.bind(this);
        tvTitle.setText(title);
        // Without the date wheel, the hour wheel is re-anchored. It is 50dp wide, its height comes
        // from its constraints, and it runs from the parent's start to the minute wheel's start
        // and from below the OK text to the parent's bottom, with 14dp top and bottom margins.
        if (!showDate) {
            pvDate.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(DisplayUtils.dipToPx(getContext(), 50), 0);
            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.endToStart = pvMinute.getId();
            layoutParams.topToBottom = tvOk.getId();
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.topMargin = layoutParams.bottomMargin = DisplayUtils.dipToPx(getContext(), 14);
            pvHour.setLayoutParams(layoutParams);
        }
        if (!showUnits) {
            tvHourUnit.setVisibility(View.GONE);
            tvMinuteUnit.setVisibility(View.GONE);
        }

        Calendar now = Calendar.getInstance();
        // Only the hour and minute come from initialDate; its day is ignored, and the day wheel
        // always starts at today.
        if(initialDate != null) {
            now.setTime(initialDate);
        }

        pvDate.setTextSize(0);
        pvDate.setDataList(dayLabels);
        pvHour.setDataList(hourLabels);
        pvMinute.setDataList(minuteLabels);
        pvDate.setCanShowAnim(true);
        pvDate.setCanScrollLoop(false);
        selectedDayIndex = 0;
        pvDate.setSelected(0);
        pvDate.setOnSelectListener((view, text) -> {
            int i = dayLabels.indexOf(text);
            // indexOf returns -1 for text that is not in the list; in that case the previous day
            // is kept.
            if (i >= 0)
                selectedDayIndex = i;
        });
        pvHour.setCanShowAnim(true);
        int hour = now.get(Calendar.HOUR_OF_DAY);
        selectedHour = hour + "";
        // Because hourLabels holds hour i at index i, the hour itself is the wheel index: 14:05
        // selects index 14 ("14").
        pvHour.setSelected(hour);
        pvHour.setOnSelectListener((view, text) -> selectedHour = text);
        pvMinute.setCanShowAnim(true);
        int min = now.get(Calendar.MINUTE);
        pvMinute.setSelected(min);
        // Minutes work the same way: 14:05 selects index 5 ("05"), while selectedMinute holds "5".
        selectedMinute = min + "";
        pvMinute.setOnSelectListener((view, text) -> selectedMinute = text);
    }

    @OnClick({R.id.textView_ok, R.id.textView_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textView_ok:
                // Built from the clock at click time. With selectedDayIndex 1, hour "08" and
                // minute "05", a click at 23:50 on the 10th gives the 11th at 08:05:00.
                // Milliseconds keep the value from the moment of the click.
                Calendar time = Calendar.getInstance();
                time.add(Calendar.DATE, selectedDayIndex);
                time.set(Calendar.HOUR_OF_DAY, Integer.valueOf(selectedHour));
                time.set(Calendar.MINUTE, Integer.valueOf(selectedMinute));
                time.set(Calendar.SECOND, 0);
                if (listener != null) {
                    listener.onTimeSet(requestId, time.getTime());
                }
                dismiss();
                break;
            case R.id.textView_cancel:
                dismiss();
                break;
        }
    }

    @Override
    protected void onStop() {
        // Runs each time the dialog stops, including after dismiss, and then releases all three
        // wheels.
        super.onStop();
        pvDate.release();
        pvHour.release();
        pvMinute.release();
    }

    public void setTitleText(String titleText) {
        this.title = titleText;
    }

    public void setInitialDate(Date date) {
        initialDate = date;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    public void setListener(TimeSetListener timeSetListener) {
        listener = timeSetListener;
    }

    public interface TimeSetListener {
        void onTimeSet(int requestId, Date time);
    }
}
