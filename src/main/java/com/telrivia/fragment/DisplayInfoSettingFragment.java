package com.telrivia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.telrivia.R;

/**
 * What the gateway's screen shows: time (0), temperature (1), poop (2), pee (3) or feeding (4)
 * reminders. A choice goes to the host when it allows one, else its reason is shown.
 */
public class DisplayInfoSettingFragment extends Fragment {
    private static final int[] ITEMS = {R.string.fragment_display_info_setting_time, R.string.fragment_display_info_setting_temperature,
            R.string.fragment_display_info_setting_poop_reminder, R.string.fragment_display_info_setting_pee_reminder,
            R.string.fragment_display_info_setting_feed_reminder};

    public interface DisplayInfoSettingListener {
        void onConfirmed(int which);

        boolean canProceed();

        String getBlockedMessage();
    }

    private DisplayInfoSettingListener listener;
    private RadioGroup group;
    private int selected = -1;

    public static DisplayInfoSettingFragment createWithIndex(int index) {
        DisplayInfoSettingFragment fragment = new DisplayInfoSettingFragment();
        fragment.selected = index;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (DisplayInfoSettingListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        group = new RadioGroup(getContext());
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        group.setPadding(padding, padding, padding, padding);
        for (int i = 0; i < ITEMS.length; i++) {
            final int which = i;
            RadioButton button = new RadioButton(getContext());
            button.setId(View.generateViewId());
            button.setText(ITEMS[i]);
            button.setPadding(padding / 2, padding / 2, padding / 2, padding / 2);
            button.setOnClickListener(v -> {
                if (listener.canProceed()) {
                    selected = which;
                    listener.onConfirmed(which);
                } else {
                    Toast.makeText(getContext(), listener.getBlockedMessage(), Toast.LENGTH_SHORT).show();
                    selectItem(selected);
                }
            });
            group.addView(button);
        }
        selectItem(selected);
        return group;
    }

    public void selectItem(int index) {
        selected = index;
        if (group == null) return;
        if (index >= 0 && index < ITEMS.length) {
            group.check(group.getChildAt(index).getId());
        } else {
            group.clearCheck();
        }
    }
}
