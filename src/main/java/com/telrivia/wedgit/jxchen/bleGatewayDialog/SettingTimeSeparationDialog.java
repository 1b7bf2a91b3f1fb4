package com.telrivia.wedgit.jxchen.bleGatewayDialog;

import android.content.Context;

import com.telrivia.R;

import java.util.ArrayList;
import java.util.List;

/** Picks the feeding reminder's interval, 1 to 12 hours, given and reported as the hour count text. */
public class SettingTimeSeparationDialog extends SelectDialog {
    private static final int MAX_HOURS = 12;

    public interface OnIntervalSelectedListener {
        void onIntervalSelected(String interval);
    }

    private final String interval;

    public SettingTimeSeparationDialog(Context context, String interval, OnIntervalSelectedListener listener) {
        super(context);
        this.interval = interval;
        setSelectListener(index -> listener.onIntervalSelected(String.valueOf(index + 1)));
    }

    @Override
    public void create() {
        super.create();
        List<String> items = new ArrayList<>();
        for (int i = 1; i <= MAX_HOURS; i++) {
            items.add(getContext().getString(R.string.settingFeedNotifyActivity_interval_detail, i + ""));
        }
        int hours;
        try {
            hours = Integer.parseInt(interval.trim());
        } catch (Exception e) {
            hours = 1;
        }
        setItems(items, Math.max(0, Math.min(MAX_HOURS, hours) - 1));
    }
}
