/*
 * Lets the user view and edit a feeding reminder schedule: the first reminder time, the repeat
 * interval, and the daily start and end of the active window. A FeedingReminderPresenter, started
 * in onCreate with ids from the intent, reports texts through showInfoResult, which renders each
 * as a clickable span. Taps open time dialogs tagged 0, 1 or 2, or an interval dialog. Their
 * results pass through timeListener or the interval callback, which validate via the presenter,
 * update the shared ScheduleInfo, redraw the text and hand the info back with setScheduleListener.
 */
package com.telrivia.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrivia.R;
import com.telrivia.activity.view.InfoView;
import com.telrivia.presenter.FeedingReminderPresenter;
import com.telrivia.presenter.contract.ScheduleView;
import com.telrivia.wedgit.jxchen.bleGatewayDialog.SettingTimeDialog;
import com.telrivia.wedgit.jxchen.bleGatewayDialog.SettingTimeSeparationDialog;

import java.util.Calendar;
import java.util.Date;

public class SettingFeedNotifyActivity extends BaseActivity implements InfoView {
    {
        // gray color span, created but never applied
        new ForegroundColorSpan(Color.parseColor("#999999"));
    }

    /**
     * Shrinks the clickable time and interval texts relative to the rest of their line.
     */
    private RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.88888889f);
    /**
     * At most one time dialog is kept; each tap dismisses the previous one before replacing it,
     * and onDestroy dismisses whatever remains.
     */
    SettingTimeDialog timeDialog;
    SettingTimeSeparationDialog separationDialog;

    /**
     * Null until onCreate creates the presenter, so no handler here may run before that.
     */
    ScheduleView reminderPresenter;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_firstNotify)
    TextView tvFirstNotify;
    @BindView(R.id.tv_timeSeparation)
    TextView tvTimeSeparation;
    @BindView(R.id.tv_effectTime)
    TextView tvEffectTime;
    @BindView(R.id.button)
    Button button;

    private void showEffectTime(String startTime, String endTime) {
        // When start and end texts are equal, indexOf would find the same spot for both; appending
        // a dot lets the end lookup match only the dotted text, e.g. start "08:00" and end "08:00"
        // become "08:00" and "08:00.".
        if (endTime
                .equals(startTime))
        {
            endTime = endTime + ".";
        }
        String str = getString(R.string.settingFeedNotifyActivity_effective_time_detail, startTime, endTime);
        final int startStartIndex = str.indexOf(startTime);
        int startEndIndex = startStartIndex + startTime.length();
        final int endStartIndex = str.indexOf(endTime);
        int endEndIndex = endStartIndex + endTime.length();

        // One Calendar, taken when the text is drawn, serves both click handlers; each sets only
        // hour and minute, so a default keeps that day's date and the captured seconds.
        final Calendar calendar = Calendar.getInstance();

        // If either text is missing from the formatted string, nothing is styled and the view
        // keeps its previous text.
        if (startStartIndex >= 0 && endStartIndex >= 0) {
            SpannableString span = new SpannableString(str);
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (timeDialog != null) {
                        timeDialog.dismiss();
                    }

                    ScheduleView.ScheduleInfo scheduleInfo = reminderPresenter.getScheduleInfo();

                    Date dateStart;
                    if (scheduleInfo.getStartDate() != null) {
                        dateStart = scheduleInfo.getStartDate();
                    } else {
                        // No stored start yet, so the picker opens at 00:00 of the captured day.
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        dateStart = calendar.getTime();
                    }

                    timeDialog = new SettingTimeDialog(SettingFeedNotifyActivity.this);
                    timeDialog.setTitleText(getString(R.string.start_time));
                    timeDialog.setInitialDate(dateStart);
                    // Request id 1 comes back as timeType in timeListener, marking this pick as
                    // the window start.
                    timeDialog.setRequestId(1);
                    timeDialog.setListener(timeListener);
                    timeDialog.setShowDate(false);
                    timeDialog.create();
                    timeDialog.getWindow().setGravity(Gravity.BOTTOM);
                    timeDialog.show();
                }
            }, startStartIndex, startEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(sizeSpan, startStartIndex, startEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (timeDialog != null) {
                        timeDialog.dismiss();
                    }

                    ScheduleView.ScheduleInfo scheduleInfo = reminderPresenter.getScheduleInfo();

                    Date dateStart;
                    if (scheduleInfo.getEndDate() != null) {
                        dateStart = scheduleInfo.getEndDate();
                    } else {
                        // No stored end yet, so the picker opens at 23:59.
                        calendar.set(Calendar.HOUR_OF_DAY, 23);
                        calendar.set(Calendar.MINUTE, 59);
                        dateStart = calendar.getTime();
                    }

                    timeDialog = new SettingTimeDialog(SettingFeedNotifyActivity.this);
                    timeDialog.setTitleText(getString(R.string.end_time));
                    timeDialog.setInitialDate(dateStart);
                    // Request id 2 routes the result to the end-time branch of timeListener.
                    timeDialog.setRequestId(2);
                    timeDialog.setListener(timeListener);
                    timeDialog.setShowDate(false);
                    timeDialog.create();
                    timeDialog.getWindow().setGravity(Gravity.BOTTOM);
                    timeDialog.show();
                }
            }, endStartIndex, endEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(sizeSpan, endStartIndex, endEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // LinkMovementMethod is what delivers taps to the ClickableSpans; the transparent
            // highlight keeps a tapped span from showing a colored background.
            tvEffectTime.setMovementMethod(LinkMovementMethod.getInstance());
            tvEffectTime.setText(span);
            tvEffectTime.setHighlightColor(getResources().getColor(R.color.transparent));
        }
    }

    private void showFirstNotify(String repeats) {
        SpannableString span = new SpannableString(repeats);
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ScheduleView.ScheduleInfo scheduleInfo = reminderPresenter.getScheduleInfo();
                Date dateStart;
                // The fallback is two hours from now with seconds zeroed, e.g. a tap at 10:15:42
                // opens the picker at 12:15:00.
                if (scheduleInfo != null && scheduleInfo.getFirstDate() != null) {
                    dateStart = scheduleInfo.getFirstDate();
                } else {
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.HOUR, 2);
                    calendar.set(Calendar.SECOND, 0);
                    dateStart = calendar.getTime();
                }

                if (timeDialog != null) {
                    timeDialog.dismiss();
                }
                timeDialog = new SettingTimeDialog(SettingFeedNotifyActivity.this);
                timeDialog.setInitialDate(dateStart);
                // Request id 0 selects the first-reminder branch of timeListener; this is the only
                // dialog that passes true to setShowDate.
                timeDialog.setRequestId(0);
                timeDialog.setTitleText(getString(R.string.activity_setting_feed_notify_first_remind_title));
                timeDialog.setListener(timeListener);
                timeDialog.setShowDate(true);
                timeDialog.create();
                timeDialog.getWindow().setGravity(Gravity.BOTTOM);
                timeDialog.show();
            }
        }, 0, repeats.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvFirstNotify.setMovementMethod(LinkMovementMethod.getInstance());
        tvFirstNotify.setText(span);
        tvFirstNotify.setHighlightColor(getResources().getColor(R.color.transparent));
    }

    private void showInterval(String repeats) {
        String str = getString(R.string.settingFeedNotifyActivity_interval_detail, repeats);
        // The span runs from the first occurrence of the interval text to the end of the formatted
        // string, so any text after the interval is clickable too.
        final int start = str.indexOf(repeats);
        int end = str.length();

        if (start >= 0) {
            SpannableString span = new SpannableString(str);
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (separationDialog != null) {
                        separationDialog.dismiss();
                    }
                    // The chosen interval is stored in the presenter's ScheduleInfo and handed
                    // back with setScheduleListener. The line is then redrawn by calling
                    // showInterval again, which builds fresh spans.
                    separationDialog = new SettingTimeSeparationDialog(SettingFeedNotifyActivity.this, repeats, (interval) -> {
                        ScheduleView.ScheduleInfo scheduleInfo = reminderPresenter.getScheduleInfo();
                        scheduleInfo.setInterval(interval);
                        reminderPresenter.setScheduleListener(scheduleInfo);

                        showInterval(interval);
                    });

                    separationDialog.create();
                    // Back presses and outside taps are ignored, so the dialog closes only through
                    // its own callback path.
                    separationDialog.setCancelable(false);
                    separationDialog.setCanceledOnTouchOutside(false);
                    separationDialog.show();
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvTimeSeparation.setMovementMethod(LinkMovementMethod.getInstance());
            tvTimeSeparation.setText(span);
            tvTimeSeparation.setHighlightColor(getResources().getColor(R.color.transparent));
        }
    }

    /**
     * Receives the dialog's request id as timeType. A rejected pick leaves ScheduleInfo and the
     * text unchanged, but setScheduleListener is still called with the current info for every
     * result, including an unknown id.
     */
    private final SettingTimeDialog.TimeSetListener timeListener = (timeType, selectTime) -> {
        ScheduleView.ScheduleInfo scheduleInfo = reminderPresenter.getScheduleInfo();

        switch (timeType) {
            case 0:
                // The first reminder needs only isDateValid; start and end are checked against
                // each other below.
                if (reminderPresenter.isDateValid(selectTime)) {
                    scheduleInfo.setFirstDate(selectTime);
                    showFirstNotify(scheduleInfo.getFirstTimeText());
                }
                break;
            case 1:
                // A new start is tested against the current end, and a new end (case 2) against
                // the current start, so the window keeps the order isInRange requires.
                if (reminderPresenter.isInRange(selectTime, scheduleInfo.getEndDate())) {
                    scheduleInfo.setStartDate(selectTime);
                    showEffectTime(scheduleInfo.getStartTimeText(), scheduleInfo.getEndTimeText());
                }
                break;
            case 2:
                if (reminderPresenter.isInRange(scheduleInfo.getStartDate(), selectTime)) {
                    scheduleInfo.setEndDate(selectTime);
                    showEffectTime(scheduleInfo.getStartTimeText(), scheduleInfo.getEndTimeText());
                }
                break;
        }
        reminderPresenter.setScheduleListener(scheduleInfo);
    };

    public void setupToolbar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener((v) -> onBackPressed());
    }

    @OnClick(R.id.button)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button:
                // The button only asks the presenter to refresh; its look changes only in
                // showInfoResult.
                reminderPresenter.refreshSchedule();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_feed_notify);
        // Views are bound before the presenter is created and started, because its results are
        // drawn into these fields.
        ButterKnife.bind(this);
        reminderPresenter = new FeedingReminderPresenter(this, this);
        // babyNo defaults to -1 when the extra is absent; the two string extras are null then.
        reminderPresenter.addSchedule(getIntent().getIntExtra("babyNo", -1), getIntent().getStringExtra("babyId"), getIntent().getStringExtra("g1Mac"));
        setupToolbar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter's schedule is cleared, then any open dialogs are dismissed so their
        // windows do not outlive the activity.
        reminderPresenter.clearSchedule();
        if (timeDialog != null) {
            timeDialog.dismiss();
        }
        if (separationDialog != null) {
            separationDialog.dismiss();
        }
    }

    @Override
    public void showInfoResult(boolean isStopping, String recentlyRepeat, String interval, String startTime, String endTime) {
        showFirstNotify(recentlyRepeat);
        showInterval(interval);
        showEffectTime(startTime, endTime);

        // When not stopping, the button takes the start style and text and the three lines are
        // enabled; when stopping, it takes the stop style and text and they are disabled.
        if (!isStopping) {
            button.setBackgroundResource(R.drawable.shape_activity_setting_feed_notify_button_start);
            button.setText(R.string.activity_setting_feed_notify_start);
            tvFirstNotify.setEnabled(true);
            tvTimeSeparation.setEnabled(true);
            tvEffectTime.setEnabled(true);
        } else {
            button.setBackgroundResource(R.drawable.shape_activity_setting_feed_notify_button_stop);
            button.setText(R.string.activity_setting_feed_notify_stop);
            tvFirstNotify.setEnabled(false);
            tvTimeSeparation.setEnabled(false);
            tvEffectTime.setEnabled(false);
        }
    }
}
