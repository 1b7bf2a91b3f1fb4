/*
 * Builds eleven interval labels from 1 to 6 hours in half-hour steps and shows them as the
 * dialog's items, with the current one selected. The chosen label is passed to the
 * SeparationListener.
 */
package com.telrivia.wedgit.jxchen.bleGatewayDialog;

import android.content.Context;

import com.telrivia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the feeding-reminder interval, in hours as text ("1", "1.5" ... "6"), the form that
 * FeedingReminderPresenter sends.
 */
public class SettingTimeSeparationDialog extends SelectDialog {
    private final List<String> intervals = new ArrayList<>();
    private final String current;

    public SettingTimeSeparationDialog(Context context, String current, SeparationListener listener) {
        super(context);
        this.current = current;
        for (int halfHours = 2; halfHours <= 12; halfHours++) {
            // halfHours 3 gives 3 / 2 = 1 plus ".5", so "1.5"; halfHours 4 gives "2".
            intervals.add(halfHours % 2 == 0 ? String.valueOf(halfHours / 2) : (halfHours / 2) + ".5");
        }
        setSelectListener(index -> listener.onSeparationSet(intervals.get(index)));
    }

    @Override
    public void create() {
        super.create();
        setTitleText(getContext().getString(R.string.settingFeedNotifyActivity_interval_title));
        // indexOf gives -1 when current is not exactly one of these labels, for example "1.0".
        setItems(intervals, intervals.indexOf(current));
    }

    public interface SeparationListener {
        void onSeparationSet(String interval);
    }
}
