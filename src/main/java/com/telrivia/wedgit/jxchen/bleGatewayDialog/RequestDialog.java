/*
 * A confirm-or-cancel prompt. The message is passed in at construction and shown once create
 * inflates the layout. Both buttons go through onClick, which tells them apart by view id and
 * reports the choice to a listener, if one is set.
 */
package com.telrivia.wedgit.jxchen.bleGatewayDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrivia.R;

/**
 * Dialog showing a message with confirm and cancel buttons
 */

public class RequestDialog extends Dialog {
    /**
     * Set in the constructor and may be null; when it is null, OK only dismisses.
     */
    ConfirmListener confirmListener;
    CancelListener cancelListener;
    String content;
    @BindView(R.id.tv_content)
    TextView tvContent;

    public RequestDialog(Context context, String content, ConfirmListener confirmListener) {
        super(context, R.style.baseDialog);
        this.confirmListener = confirmListener;
        this.content = content;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }


    @Override
    public void create() {
        // Below API level 21 the base create is skipped, but the layout is still inflated and
        // bound below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.create();
        }
        setContentView(R.layout.dialog_request);
        ButterKnife.bind(this);
        // content is read only here, so the text must be known when the dialog is constructed.
        tvContent.setText(content);
    }


    @OnClick({R.id.tv_ok, R.id.tv_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ok:
                // Confirm notifies the listener before dismissing, while cancel dismisses first
                // and then notifies.
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                break;
        }
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    public interface CancelListener {
        void onCancel();
    }
}
