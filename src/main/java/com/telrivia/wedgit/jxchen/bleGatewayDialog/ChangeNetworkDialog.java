/*
 * A dialog for entering a Wi-Fi name and password. Its OK button is enabled only when the name is
 * non-empty and the password is either empty or at least eight characters long. create inflates
 * the layout, binds the views and attaches text watchers that recheck those rules on every edit,
 * and an eye icon toggles password masking. OK dismisses the dialog and then hands both strings to
 * the ConfirmListener. setWifiName and refreshWifiHint need create to have run first because they
 * touch bound views.
 */
package com.telrivia.wedgit.jxchen.bleGatewayDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrivia.R;
import com.tool.utils;

public class ChangeNetworkDialog extends Dialog {

    ConfirmListener listener;
    /**
     * Despite its name, true means the password is masked: both create and the toggle pair true
     * with PasswordTransformationMethod, so the password starts hidden.
     */
    boolean passwordVisible;

    @BindView(R.id.et_wifiname)
    EditText etWifiName;
    @BindView(R.id.et_password)
    EditText etPsw;
    @BindView(R.id.iv_secret)
    ImageView ivSecret;
    @BindView(R.id.tv_ok)
    TextView tvOk;

    public ChangeNetworkDialog(Context context, ConfirmListener listener) {
        super(context, R.style.baseDialog);
        this.listener = listener;
        this.passwordVisible = true;
    }

    /**
     * Example: the name "Home" with the password "abc" (length 3) disables OK, while an empty
     * password or "abcdefgh" (length 8) enables it. An empty name disables OK whatever the
     * password is.
     */
    private void updateButtonState() {
        if (etWifiName.getText().length() == 0) {
            tvOk.setEnabled(false);
            tvOk.setTextColor(Color.parseColor("#ff999990"));
        } else if (etPsw.getText().length() > 0 && etPsw.getText().length() < 8) {
            tvOk.setEnabled(false);
            tvOk.setTextColor(Color.parseColor("#ff999990"));
        } else {
            tvOk.setEnabled(true);
            tvOk.setTextColor(Color.parseColor("#ff00a0ea"));
        }
    }

    @Override
    public void create() {
        // Dialog.create exists only from API 21, so the superclass call is skipped on older
        // releases while inflation and binding still run.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            super.create();
        setContentView(R.layout.dialog_change_network_dialog);
        // Binding must follow setContentView, since the views it looks up live in that layout.
        ButterKnife.bind(this);
        if (passwordVisible) {
            ivSecret.setImageResource(R.drawable.icon_kwjian);
            etPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            ivSecret.setImageResource(R.drawable.icon_kejianbu);
            etPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        etPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // OK's state is recomputed only from these watchers, so until the first edit it keeps
        // whatever enabled state it already had.
        etPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateButtonState();
            }
        });
        etWifiName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateButtonState();
            }
        });
    }

    @OnClick({R.id.view_secret, R.id.iv_secret, R.id.tv_cancel, R.id.tv_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                this.dismiss();
                break;
            case R.id.tv_ok:
                // The listener runs after dismiss and reads the text that the fields still hold.
                this.dismiss();
                if (listener != null)
                    listener.onConfirm(etWifiName.getText().toString(), etPsw.getText().toString());
                break;
            case R.id.iv_secret:
            case R.id.view_secret:
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    ivSecret.setImageResource(R.drawable.icon_kwjian);
                    etPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    ivSecret.setImageResource(R.drawable.icon_kejianbu);
                    etPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Keeps the caret at the end of the password after masking is toggled.
                if (etPsw.getText() != null)
                    etPsw.setSelection(etPsw.getText().length());
                break;
        }
    }

    public void setWifiName(String name) {
        etWifiName.setText(name);
        // A null or empty name leaves the hint as it was, so refreshWifiHint's message stays
        // visible. A real name moves the caret after its last character and clears the hint.
        if (name != null && !name.equals("")) {
            etWifiName.setSelection(name.length());
            etWifiName.setHint("");
        }
    }

    public void refreshWifiHint() {
        // Uses the shared utility's connectivity check: with Wi-Fi connected the hint is blank,
        // otherwise it asks the user to connect.
        if (utils.isWifiConnected(getContext()))
            etWifiName.setHint("");
        else
            etWifiName.setHint(R.string.dialog_setting_network_please_connect_wifi);
    }

    public interface ConfirmListener {
        void onConfirm(String wifiName, String password);
    }
}
