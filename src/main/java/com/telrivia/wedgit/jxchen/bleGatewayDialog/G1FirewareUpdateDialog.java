/*
 * A firmware update dialog whose integer state picks one of four layouts. State 0 is an optional
 * update reminder with an agreement checkbox, 1 is a mandatory reminder that shows a forced-update
 * message instead, 2 is an in-progress screen with no buttons, and 3 is a failure screen whose
 * positive button reads retry. The caller sets versionName and the what's-new text, then calls
 * setState after create has bound the views. On each button tap the listener receives the current
 * state, so the listener decides what the tap means.
 */
package com.telrivia.wedgit.jxchen.bleGatewayDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrivia.R;
import com.tool.DisplayUtils;

public class G1FirewareUpdateDialog extends Dialog {

    private UpdateActionListener listener;
    /**
     * -1 means setState has not been called yet, so taps before then report -1 to the listener.
     */
    private int state = -1;
    /**
     * Read only when setState formats the title, so it must be set before setState for the name to
     * appear.
     */
    private String versionName = "";

    @BindView(R.id.textView_title)
    TextView tvTitle;
    @BindView(R.id.textView_subtitle)
    TextView tvSubtitle;
    @BindView(R.id.textView_what_new_title)
    TextView tvWhatNewTitle;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.textView_what_new)
    TextView tvWhatNew;
    @BindView(R.id.checkBox)
    CheckBox checkBox;
    @BindView(R.id.textView_force_message)
    TextView tvForceMsg;
    @BindView(R.id.textView_contact)
    TextView tvContact;
    @BindView(R.id.textView_negative)
    TextView tvNegative;
    @BindView(R.id.textView_positive)
    TextView tvPositive;

    public G1FirewareUpdateDialog(Context context) {
        super(context, R.style.baseDialog);
    }

    public void setState(int state) {
        this.state = state;
        // Values outside 0 to 3 are stored but leave every view unchanged.
        switch (state) {
            case 0:
                showRemindState(false, versionName);
                break;
            case 1:
                showRemindState(true, versionName);
                break;
            case 2:
                tvTitle.setText(getContext().getString(R.string.dialog_g1_fireware_update_updating_title, versionName));
                tvSubtitle.setTextColor(Color.parseColor("#ffff2807"));
                tvSubtitle.setText(R.string.dialog_g1_fireware_update_updating_subtitle);
                ConstraintLayout.LayoutParams updateLayParams = (ConstraintLayout.LayoutParams) tvSubtitle.getLayoutParams();
                // 0 is the parent id, so the updating subtitle is pinned to the bottom of the
                // layout with a 40 dp margin, converted to pixels for the screen density.
                updateLayParams.bottomToBottom = 0;
                updateLayParams.bottomMargin = DisplayUtils.dipToPx(getContext(), 40);
                tvSubtitle.setLayoutParams(updateLayParams);
                tvWhatNewTitle.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);
                checkBox.setVisibility(View.GONE);
                tvForceMsg.setVisibility(View.GONE);
                tvContact.setVisibility(View.GONE);
                tvNegative.setVisibility(View.GONE);
                tvPositive.setVisibility(View.GONE);
                break;
            case 3:
                tvTitle.setText(R.string.dialog_g1_fireware_update_failed_title);
                tvSubtitle.setTextColor(Color.parseColor("#ff333333"));
                tvSubtitle.setText(R.string.dialog_g1_fireware_update_failed_subtitle);
                ConstraintLayout.LayoutParams failLayParams = (ConstraintLayout.LayoutParams) tvSubtitle.getLayoutParams();
                // Clears the bottom pin that state 2 may have set, so moving from updating to
                // failed unpins the subtitle and drops its margin.
                failLayParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
                failLayParams.bottomMargin = 0;
                tvSubtitle.setLayoutParams(failLayParams);
                tvWhatNewTitle.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);
                checkBox.setVisibility(View.GONE);
                tvForceMsg.setVisibility(View.GONE);
                tvContact.setVisibility(View.VISIBLE);
                tvNegative.setVisibility(View.VISIBLE);
                tvPositive.setVisibility(View.VISIBLE);
                tvPositive.setText(R.string.dialog_g1_fireware_update_btn_retry);
                break;
        }
    }

    public void setWhatNewText(String text) {
        tvWhatNew.setText(text);
    }

    @Override
    public void create() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            super.create();
        setContentView(R.layout.dialog_g1_fireware_update);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.textView_negative, R.id.textView_positive})
    public void onClick(View view) {
        switch (view.getId()) {
            // Negative dismisses first and then reports the state. Positive does not dismiss,
            // which leaves the listener to close the dialog or change its state.
            case R.id.textView_negative:
                dismiss();
                if (listener != null)
                    listener.onNegativeClicked(state);
                break;
            case R.id.textView_positive:
                if (listener != null)
                    listener.onPositiveClicked(state);
                break;
        }
    }

    /**
     * Shared by states 0 and 1: mustUpdate swaps the checkbox for the forced-update message. Every
     * other view is reset, so a dialog reused after state 2 or 3 shows the full reminder layout.
     */
    private void showRemindState(boolean mustUpdate, String versionName) {
        tvTitle.setText(getContext().getString(R.string.dialog_g1_fireware_update_remind_title, versionName));
        tvSubtitle.setTextColor(Color.parseColor("#ffff2807"));
        tvSubtitle.setText(R.string.dialog_g1_fireware_update_remind_subtitle);
        ConstraintLayout.LayoutParams subtitleLayParams = (ConstraintLayout.LayoutParams) tvSubtitle.getLayoutParams();
        subtitleLayParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
        subtitleLayParams.bottomMargin = 0;
        tvSubtitle.setLayoutParams(subtitleLayParams);
        tvWhatNewTitle.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);
        if (mustUpdate) {
            checkBox.setVisibility(View.GONE);
            tvForceMsg.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.VISIBLE);
            tvForceMsg.setVisibility(View.GONE);
        }
        tvContact.setVisibility(View.GONE);
        tvNegative.setVisibility(View.VISIBLE);
        // Restores the ok label that state 3 replaced with retry.
        tvPositive.setText(R.string.dialog_g1_fireware_update_btn_ok);
        tvPositive.setVisibility(View.VISIBLE);
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setListener(UpdateActionListener listener) {
        this.listener = listener;
    }

    public boolean isAgreementChecked() {
        // Reads the box even while it is hidden in state 1, so a tick left from an earlier state-0
        // display still counts.
        return checkBox.isChecked();
    }

    public interface UpdateActionListener {
        void onPositiveClicked(int state);

        void onNegativeClicked(int state);
    }
}
