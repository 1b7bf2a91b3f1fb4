package com.telrivia.wedgit.jxchen.bleGatewayDialog;

import android.content.Context;

import com.telrivia.R;

import java.util.ArrayList;
import java.util.List;

/** Picks how many times the gateway speaks an alert, 1 to 5. */
public class VoiceBroadcastTimesDialog extends SelectDialog {
    private static final int MAX_TIMES = 5;

    public interface OnTimesSelectedListener {
        void onTimesSelected(int times);
    }

    private final int times;

    public VoiceBroadcastTimesDialog(Context context, int times, OnTimesSelectedListener listener) {
        super(context);
        this.times = times;
        setSelectListener(index -> listener.onTimesSelected(index + 1));
    }

    @Override
    public void create() {
        super.create();
        List<String> items = new ArrayList<>();
        for (int i = 1; i <= MAX_TIMES; i++) {
            items.add(getContext().getString(R.string.activity_g1_notify_setting_voice_times, i + ""));
        }
        setItems(items, Math.max(0, Math.min(MAX_TIMES, times) - 1));
    }
}
