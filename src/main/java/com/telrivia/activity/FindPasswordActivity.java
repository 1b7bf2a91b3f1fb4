/*
 * Drives the password-reset form as the view half of RegisterAndFindPasswordPresenter. Buttons
 * pass the raw field texts and the chosen country code to the presenter. The presenter calls back
 * through the DeviceStateView methods to show progress, messages, the code-resend countdown and
 * the selected country. The country list comes from the presenter and is picked in country_select,
 * whose result updates countryCode. A success dialog returns the user name and new password to the
 * caller.
 */
package com.telrivia.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.telrivia.R;
import com.telrivia.activity.view.DeviceStateView;
import com.telrivia.mobSMS.activity.country_select;
import com.telrivia.presenter.RegisterAndFindPasswordPresenter;

/**
 * Password reset. The user name gets a verification code (SMS for a phone number, e-mail otherwise)
 * and the new password is set with it, through RegisterAndFindPasswordPresenter in mode 1. The new
 * account details go back to the login screen, as registerActivity's do.
 */
public class FindPasswordActivity extends BaseActivity implements DeviceStateView {
    private EditText editUserName;
    private EditText editPassword;
    private EditText editPasswordAgain;
    private EditText editCode;
    private Button btnSendCode;
    private Button btnCountrySelect;
    /**
     * Country dialling code sent with every request. It stays "86" until showCountry replaces it.
     */
    private String countryCode = "86";
    private RegisterAndFindPasswordPresenter presenter;
    private ProgressDialog progressDialog;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        editUserName = findViewById(R.id.editUserName);
        editPassword = findViewById(R.id.editPassword);
        editPasswordAgain = findViewById(R.id.editPasswordAgain);
        editCode = findViewById(R.id.editActivitCode);
        btnSendCode = findViewById(R.id.btnSendActiviteCode);
        btnCountrySelect = findViewById(R.id.btnCountrySelect);
        // Mode 1 selects the presenter's password-reset behaviour. The view is passed both as
        // context and as callback target.
        presenter = new RegisterAndFindPasswordPresenter(this, this, 1);
        presenter.checkVerifyState();
        findViewById(R.id.buttonBack).setOnClickListener(v -> finish());
        // The empty second argument fills a slot that the reset flow doesn't use here.
        btnSendCode.setOnClickListener(v -> presenter.requestVerifyCode(text(editUserName), "", text(editPassword), text(editPasswordAgain), countryCode));
        findViewById(R.id.buttonFindPassword).setOnClickListener(v ->
                presenter.changePassword(countryCode, text(editUserName), text(editPassword), text(editPasswordAgain), text(editCode)));
        btnCountrySelect.setOnClickListener(v -> {
            // The picker opens only when the presenter has a non-empty country list. Otherwise the
            // list is fetched again, so a later tap can succeed.
            if (presenter.getCountries() != null && presenter.getCountries().getList().size() > 0) {
                startActivityForResult(new Intent(this, country_select.class).putExtra("countries", presenter.getCountries()), 0);
            } else {
                Toast.makeText(this, R.string.networkerror, Toast.LENGTH_SHORT).show();
                presenter.loadCountries();
            }
        });
    }

    private static String text(EditText editText) {
        return editText.getText().toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // country_select reports a pick with result code 1. Other codes, such as back, leave the
        // country unchanged.
        if (resultCode == 1) {
            showCountry(data.getStringExtra("country"), data.getStringExtra("countryNum"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer prevents ticks from touching the button after the activity is gone.
        // release then detaches the presenter.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        presenter.release();
    }

    @Override
    public void setCodeCountdown(boolean counting, int seconds) {
        // Cancelling any running timer first keeps a single countdown on the button, even when the
        // presenter restarts it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (!counting) {
            btnSendCode.setText(R.string.send_activate_code);
            btnSendCode.setClickable(true);
            return;
        }
        // The half-second tick keeps the shown second current. For example, 12,400 ms left
        // displays 12 followed by the "second" string.
        countDownTimer = new CountDownTimer(seconds * 1000L, 500L) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnSendCode.setClickable(false);
                btnSendCode.setText((millisUntilFinished / 1000) + getString(R.string.second));
            }

            @Override
            public void onFinish() {
                // Running out resets the button to its send label and makes it clickable again.
                setCodeCountdown(false, 0);
            }
        }.start();
    }

    @Override
    public void showCountry(String country, String code) {
        btnCountrySelect.setText(getString(R.string.country) + country);
        countryCode = code;
    }

    @Override
    public void clearPasswords() {
        editPassword.setText("");
        editPasswordAgain.setText("");
    }

    @Override
    public void showMessage(String message) {
        // Null or empty messages are dropped, so the presenter can pass them without checking.
        if (message != null && !message.isEmpty()) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showLoading() {
        // One dialog is created lazily and reused. It can't be cancelled by the user, so it stays
        // until hideLoading.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.waiting));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    @Override
    public void showMessageDialog(String message, final boolean finishOnOk) {
        new AlertDialog.Builder(this).setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only a finishing dialog returns result code 0 with the entered user name
                        // and password. Other dialogs just close.
                        if (finishOnOk) {
                            setResult(0, new Intent().putExtra("userName", text(editUserName)).putExtra("userPassword", text(editPassword)));
                            finish();
                        }
                    }
                }).show();
    }

    @Override
    public boolean isLoadingShown() {
        return progressDialog != null && progressDialog.isShowing();
    }
}
