package com.telrivia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.telrivia.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Lets the user choose the probe's diaper (ventilate) mode, 1 to 5 for M0 to M4. Confirming tells
 * the host the changed mode with the time of the change, then that the choice is confirmed.
 */
public class ChooseDiaperFragment extends Fragment {
    private static final int[] MODE_BUTTONS = {R.id.radioButton_mode1, R.id.radioButton_mode2, R.id.radioButton_mode3, R.id.radioButton_mode4, R.id.radioButton_mode5};

    private DiaperModeListener listener;
    private RadioGroup modeGroup;
    private int mode;

    public interface DiaperModeListener {
        void onModeConfirmed(int mode);

        void onModeChanged(int mode, String changedAt);
    }

    public static ChooseDiaperFragment newInstance() {
        return createWithMode(0);
    }

    public static ChooseDiaperFragment createWithMode(int mode) {
        ChooseDiaperFragment fragment = new ChooseDiaperFragment();
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (DiaperModeListener) context;
        mode = getArguments() != null ? getArguments().getInt("mode") : 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_diaper, container, false);
        modeGroup = view.findViewById(R.id.radioGroup_mode);
        setDiaperMode(mode);
        view.findViewById(R.id.button).setOnClickListener(v -> {
            for (int i = 0; i < MODE_BUTTONS.length; i++) {
                if (modeGroup.getCheckedRadioButtonId() == MODE_BUTTONS[i]) {
                    mode = i + 1;
                    listener.onModeChanged(mode, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
                    listener.onModeConfirmed(mode);
                }
            }
        });
        return view;
    }

    public void setDiaperMode(int mode) {
        this.mode = mode;
        if (modeGroup != null && mode >= 1 && mode <= MODE_BUTTONS.length) {
            modeGroup.check(MODE_BUTTONS[mode - 1]);
        }
    }
}
