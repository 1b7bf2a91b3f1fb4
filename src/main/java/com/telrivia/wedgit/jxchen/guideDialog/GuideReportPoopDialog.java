package com.telrivia.wedgit.jxchen.guideDialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.telrivia.R;

/**
 * Shown once per account on the probe dashboard: where to report a poop by hand.
 */
public class GuideReportPoopDialog extends Dialog {

    public GuideReportPoopDialog(Context context) {
        super(context, R.style.baseDialog);
    }

    @Override
    public void create() {
        super.create();
        setContentView(R.layout.dialog_guide);
        ((TextView) findViewById(R.id.guide_text)).setText(R.string.guide_report_poop);
        findViewById(R.id.guide_button).setOnClickListener(v -> dismiss());
    }
}
