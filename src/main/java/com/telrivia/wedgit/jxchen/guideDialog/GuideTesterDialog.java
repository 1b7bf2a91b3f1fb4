package com.telrivia.wedgit.jxchen.guideDialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.telrivia.R;

/**
 * One step of the tester's first-time guide to the event lists: the step's text and a button
 * that tells the listener the step is done. The last step's button says so.
 */
public class GuideTesterDialog extends Dialog {
    private static final int[] STEPS = {R.string.guide_tester_pending, R.string.guide_tester_confirmed, R.string.guide_tester_missing};

    public interface OnGuideDoneListener {
        void onGuideDone();
    }

    private final int step;
    private final OnGuideDoneListener listener;

    public GuideTesterDialog(Context context, int step, OnGuideDoneListener listener) {
        super(context, R.style.baseDialog);
        this.step = Math.min(step, STEPS.length - 1);
        this.listener = listener;
    }

    @Override
    public void create() {
        super.create();
        setContentView(R.layout.dialog_guide);
        ((TextView) findViewById(R.id.guide_text)).setText(STEPS[step]);
        Button button = findViewById(R.id.guide_button);
        button.setText(step == STEPS.length - 1 ? R.string.isee : R.string.next_step);
        button.setOnClickListener(v -> listener.onGuideDone());
    }
}
