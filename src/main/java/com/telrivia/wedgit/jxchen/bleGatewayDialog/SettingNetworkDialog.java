/*
 * A Wi-Fi password form. setWifiName records whether a network is connected, and the password
 * watcher and each state change pass through updateOkButton, which decides whether OK is enabled.
 * OK locks the form, shows a progress bar and hands the password to onSubmit without dismissing;
 * enableInput unlocks it again. setWifiName and enableInput touch bound views, so create must have
 * run first.
 */
package com.telrivia.wedgit.jxchen.bleGatewayDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrivia.R;

/**
 * Dialog for setting network
 */

public class SettingNetworkDialog extends Dialog {
    @BindView(R.id.view_wifiName)
    View viewWifiName;
    @BindView(R.id.tv_wifiName)
    TextView tvWifiName;
    @BindView(R.id.et_wifiPsw)
    EditText etWifiPsw;
    @BindView(R.id.tv_cancel)
    TextView textViewCancel;
    @BindView(R.id.tv_ok)
    TextView textViewOk;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    NetworkSettingListener listener;
    /**
     * True only after setWifiName receives a non-empty name; starts false.
     */
    boolean wifiConnected;

    public SettingNetworkDialog(Context context, NetworkSettingListener listener) {
        super(context, R.style.baseDialog);
        this.listener = listener;
        wifiConnected = false;
    }

    private void updateOkButton(){
        // OK needs a connected network and a password that is either empty or at least 8
        // characters long. Lengths 0, 8 and 12 enable it; lengths 1 to 7 disable it.
        if(wifiConnected && (etWifiPsw.getText().length() == 0 || etWifiPsw.getText().length() >= 8)) {
            textViewOk.setEnabled(true);
            textViewOk.setTextColor(Color.parseColor("#ff00a0ea"));
        }else {
            textViewOk.setEnabled(false);
            textViewOk.setTextColor(Color.parseColor("#ff999990"));
        }
    }

    @Override
    public void create() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.create();
        }
        setContentView(R.layout.dialog_setting_network);
        ButterKnife.bind(this);
        etWifiPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so the button tracks each character typed or deleted.
                updateOkButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etWifiPsw.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Applies the rule once, so OK starts in the state that matches wifiConnected and the
        // empty password.
        updateOkButton();
    }

    @OnClick({R.id.view_wifiName, R.id.tv_wifiName, R.id.tv_cancel, R.id.tv_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.tv_ok:
                // The dialog stays open while onSubmit works. Cancel and the password field are
                // locked, so the submitted value cannot be edited until enableInput runs.
                textViewOk.setEnabled(false);
                textViewOk.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                textViewCancel.setEnabled(false);
                etWifiPsw.setEnabled(false);
                if (listener != null) {
                    listener.onSubmit(etWifiPsw.getText().toString());
                }
                break;
            case R.id.view_wifiName:
            case R.id.tv_wifiName:
                // Both parts of the Wi-Fi name row open the system Wi-Fi settings screen.
                getContext().startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
        }
    }

    public void setWifiName(String wifiName) {
        if (wifiName != null && !wifiName.equals("")) {
            tvWifiName.setTextColor(Color.parseColor("#333333"));
            tvWifiName.setText(wifiName);
            // Turning clickability off after binding stops taps on the name from reaching onClick,
            // so the settings screen opens only while no network name is set.
            tvWifiName.setClickable(false);
            viewWifiName.setClickable(false);
            wifiConnected = true;
        }else {
            // A null or empty name shows the connect prompt, makes the row clickable again and,
            // through wifiConnected, disables OK.
            tvWifiName.setTextColor(Color.parseColor("#ff999990"));
            tvWifiName.setText(R.string.dialog_setting_network_please_connect_wifi);
            tvWifiName.setClickable(true);
            viewWifiName.setClickable(true);
            wifiConnected = false;
        }
        updateOkButton();
    }

    public void enableInput() {
        etWifiPsw.setEnabled(true);
        textViewCancel.setEnabled(true);
        progressBar.setVisibility(View.GONE);
        // OK is shown again, but its enabled state comes from updateOkButton rather than being set
        // directly.
        textViewOk.setVisibility(View.VISIBLE);
        updateOkButton();
    }

    public interface NetworkSettingListener {
        void onSubmit(String wifiPsw);

        void onCancel();
    }
}
