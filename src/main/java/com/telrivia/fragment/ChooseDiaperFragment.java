package com.telrivia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.telrivia.R;

/**
 * Picks the diaper's ventilate mode, 1 to 3. Each pick is reported at once; when the page opens
 * with no mode yet (first setup) a confirm button also reports the mode chosen.
 */
public class ChooseDiaperFragment extends Fragment {
    private static final int[] MODE_BUTTONS = {R.id.radioButtonDiaperMode1, R.id.radioButtonDiaperMode2, R.id.radioButtonDiaperMode3};

    public interface DiaperModeListener {
        void onModeConfirmed(int mode);

        /** mode and the name it is shown under */
        void onModeChanged(int mode, String modeName);
    }

    private DiaperModeListener listener;
    private RadioGroup modes;
    private int mode;
    /** set while the mode is shown from outside, so showing it is not reported as a pick */
    private boolean showing;

    public static ChooseDiaperFragment newInstance() {
        return new ChooseDiaperFragment();
    }

    /** position as the settings page hands it: the stored mode M0…M4 as 1…5 */
    public static ChooseDiaperFragment createWithMode(int position) {
        ChooseDiaperFragment fragment = new ChooseDiaperFragment();
        Bundle args = new Bundle();
        args.putInt("mode", position - 1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (DiaperModeListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_diaper, container, false);
        boolean firstSetup = getArguments() == null;
        if (!firstSetup) mode = getArguments().getInt("mode");
        modes = view.findViewById(R.id.radioGroupDiaperMode);
        setDiaperMode(mode);
        modes.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < MODE_BUTTONS.length; i++) {
                if (MODE_BUTTONS[i] == checkedId && !showing) {
                    mode = i + 1;
                    listener.onModeChanged(mode, ((RadioButton) group.findViewById(checkedId)).getText().toString());
                }
            }
        });
        View confirm = view.findViewById(R.id.buttonConfirmDiaperMode);
        confirm.setVisibility(firstSetup ? View.VISIBLE : View.GONE);
        confirm.setOnClickListener(v -> {
            if (mode > 0) listener.onModeConfirmed(mode);
        });
        return view;
    }

    /** Shows mode as chosen; 0 or an unknown mode shows none. */
    public void setDiaperMode(int mode) {
        this.mode = mode;
        if (modes == null) return;
        showing = true;
        if (mode >= 1 && mode <= MODE_BUTTONS.length) modes.check(MODE_BUTTONS[mode - 1]);
        else modes.clearCheck();
        showing = false;
    }
}
