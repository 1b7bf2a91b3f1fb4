/*
 * Shows five labels, one for each count from 1 to 5, with current selected. The chosen zero-based
 * index is turned back into a count for TimesListener.
 */
package com.telrivia.wedgit.jxchen.bleGatewayDialog;

import android.content.Context;

import com.telrivia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks how many times the gateway speaks an alert, 1 to 5.
 */
public class VoiceBroadcastTimesDialog extends SelectDialog {
    private static final int MAX_TIMES = 5;
    private final int current;

    public VoiceBroadcastTimesDialog(Context context, int current, TimesListener listener) {
        super(context);
        this.current = current;
        // Index 0 is the first label, one time, so the count is the index plus one.
        setSelectListener(index -> listener.onTimesSet(index + 1));
    }

    @Override
    public void create() {
        super.create();
        List<String> labels = new ArrayList<>();
        for (int times = 1; times <= MAX_TIMES; times++) {
            labels.add(getContext().getString(R.string.activity_g1_notify_setting_voice_times, times + ""));
        }
        setTitleText(getContext().getString(R.string.activity_g1_notify_setting_voice_title));
        // Each count sits one past its index, so a current of 3 selects index 2.
        setItems(labels, current - 1);
    }

    public interface TimesListener {
        void onTimesSet(int times);
    }
}
