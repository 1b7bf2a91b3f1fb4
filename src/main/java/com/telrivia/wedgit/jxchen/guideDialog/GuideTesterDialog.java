package com.telrivia.wedgit.jxchen.guideDialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.telrivia.R;

/**
 * One step of the tester's first-time guide to the event lists: events to confirm (step 0),
 * confirmed events (step 1), missed events (step 2). Its button tells the listener the step is done.
 */
public class GuideTesterDialog extends Dialog {
    private static final int[] STEP_TEXTS = {R.string.pending_confirm_event, R.string.had_confirm_event, R.string.add_missing_event};

    public interface OnGuideDoneListener {
        void onGuideDone();
    }

    private final int step;
    private final OnGuideDoneListener listener;

    public GuideTesterDialog(Context context, int step, OnGuideDoneListener listener) {
        super(context, R.style.baseDialog);
        this.step = step;
        this.listener = listener;
        setCancelable(false);
    }

    @Override
    public void create() {
        super.create();
        setContentView(R.layout.dialog_guide);
        ((TextView) findViewById(R.id.tv_guide)).setText(STEP_TEXTS[Math.min(step, STEP_TEXTS.length - 1)]);
        findViewById(R.id.btn_guide).setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onGuideDone();
        });
    }
}
