package com.telrivia.wedgit.jxchen.guideDialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.telrivia.R;

/** Shown once per user on the diaper page: how to report a poop that the probe missed. */
public class GuideReportPoopDialog extends Dialog {
    public GuideReportPoopDialog(Context context) {
        super(context, R.style.baseDialog);
    }

    @Override
    public void create() {
        super.create();
        setContentView(R.layout.dialog_guide);
        ((TextView) findViewById(R.id.tv_guide)).setText(R.string.reportPoopButtonTipsInNormalMode);
        findViewById(R.id.btn_guide).setOnClickListener(v -> dismiss());
    }
}
