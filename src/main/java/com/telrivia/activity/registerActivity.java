/*
 * Runs the account registration screen: it collects user name, nickname, password twice and a
 * verification code, and hands them to RegisterAndFindPasswordPresenter, which reports back
 * through the DeviceStateView callbacks implemented here. Through those callbacks the presenter
 * can set the country label and code, start or stop the resend countdown, show toasts, a blocking
 * wait dialog or a message dialog, and clear the password fields. The country can also be chosen
 * in a separate picker screen whose result arrives in onActivityResult. A successful flow ends in
 * showMessageDialog, which can hand the user name and password back to the calling screen.
 */
package com.telrivia.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrivia.R;
import com.telrivia.activity.view.DeviceStateView;
import com.telrivia.presenter.RegisterAndFindPasswordPresenter;
import com.telrivia.mobSMS.activity.country_select;
import com.telrivia.wedgit.jxchen.EventDialogManager;
import com.tool.utils;

import java.util.regex.Pattern;

public class registerActivity extends BaseActivity implements DeviceStateView {
    private AlertDialog alertDialog;
    @BindView(R.id.btnCountrySelect)
    Button btnCountrySelect;
    @BindView(R.id.btnSendActiviteCode)
    Button btnSendActiviteCode;
    @BindView(R.id.buttonBack)
    Button buttonBack;
    /**
     * Bound to the buttonFindPassword id; on this screen that button submits the registration, as
     * onClick(View) shows.
     */
    @BindView(R.id.buttonFindPassword)
    Button buttonRegister;
    /**
     * Starts as the R.string.China text through the binding and is replaced only by a picker
     * result in onActivityResult.
     */
    @BindString(R.string.China)
    String country;
    private String countryCode;
    /**
     * Replaced rather than reused each time setCodeCountdown starts a countdown; onDestroy cancels
     * whichever instance is current.
     */
    private SendCodeTimer countDownTimer;
    @BindView(R.id.editActivitCode)
    EditText editActivitCode;
    @BindView(R.id.editNickName)
    EditText editNickName;
    @BindView(R.id.editPassword)
    EditText editPassword;
    @BindView(R.id.editPasswordAgain)
    EditText editPasswordAgain;
    @BindView(R.id.editUserName)
    EditText editUserName;
    private ProgressDialog progressDialog;
    private RegisterAndFindPasswordPresenter register;
    @BindView(R.id.textViewcountryCode)
    TextView textViewcountryCode;
    utils utilsHelper;

    public registerActivity() {
        // Default dialling code, used until a country is picked or showCountry supplies one.
        this.countryCode = "86";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding must follow setContentView, since ButterKnife looks the views up in the inflated
        // layout, and must come before setupViews, which uses those views.
        ButterKnife.bind(this);
        // Helpers are created before setupViews because setupViews calls the presenter and the
        // nickname filter uses utilsHelper.
        initHelpers();
        setupViews();
    }

    private void initHelpers() {
        // This 60 s timer is the default. setCodeCountdown replaces it with one built from the delay it
        // receives before starting it.
        this.countDownTimer = new SendCodeTimer(60000L, 500L);
        // The activity is passed both as the context and as the view the presenter calls back.
        this.register = new RegisterAndFindPasswordPresenter(this, this, 0);
        this.utilsHelper = new utils();
    }

    public void setupViews() {
        this.textViewcountryCode.setText("+" + this.countryCode);
        // The prefix stays hidden until the user name is all digits.
        this.textViewcountryCode.setVisibility(View.GONE);
        // The country code prefix is only shown while the user name is a non-empty number
        this.editUserName.addTextChangedListener(new TextWatcher() {
            @Override // android.text.TextWatcher
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override // android.text.TextWatcher
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The pattern [0-9]* also matches an empty string, so the explicit empty check is
                // what hides the prefix once the field is cleared; for example "138" shows the
                // prefix, while "" and "a1" hide it.
                if (!registerActivity.this.isDigitsOnly(s.toString()) || s.toString().equals("")) {
                    registerActivity.this.textViewcountryCode.setVisibility(View.GONE);
                } else {
                    registerActivity.this.textViewcountryCode.setVisibility(View.VISIBLE);
                }
            }

            @Override // android.text.TextWatcher
            public void afterTextChanged(Editable s) {
            }
        });
        this.btnCountrySelect.setText(getResources().getString(R.string.country) + this.country);
        // This runs after the country button text is set, so a country supplied through
        // showCountry replaces the default label.
        this.register.checkVerifyState();
        // Returning null keeps the typed text; returning an empty string drops the whole inserted
        // chunk, so pasting text with one illegal character discards all of it.
        InputFilter inputFilter = new InputFilter() {
            @Override // android.text.InputFilter
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (!registerActivity.this.utilsHelper.containsIllegalCharacters(source.toString())) {
                    return null;
                }
                return "";
            }
        };
        // Filters run in array order: the 30 character limit trims first, then the character check
        // sees what remains.
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(30);
        this.editNickName.setFilters(new InputFilter[]{lengthFilter, inputFilter});
    }

    /**
     * matches() tests the whole string, so a single letter anywhere gives false, while an empty
     * string gives true.
     */
    private boolean isDigitsOnly(String str) {
        return Pattern.compile("[0-9]*").matcher(str).matches();
    }

    @Override // com.telrivia.activity.view.DeviceStateView
    public boolean isLoadingShown() {
        // Reports whether the wait dialog is showing. The dialog is created only in showLoading.
        return this.progressDialog.isShowing();
    }

    @Override // com.telrivia.activity.view.DeviceStateView
    public void hideLoading() {
        // The null check lets the presenter hide loading before anything was ever shown.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override // com.telrivia.activity.view.DeviceStateView
    public void showLoading() {
        // The dialog is built once and reused; it cannot be cancelled by back or outside taps, so
        // it stays until hideLoading dismisses it.
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this);
            this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.progressDialog.setMessage(getResources().getString(R.string.waiting));
            this.progressDialog.setIndeterminate(false);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.setCancelable(false);
        }
        this.progressDialog.show();
    }

    @Override // com.telrivia.activity.view.DeviceStateView
    public void clearPasswords() {
        this.editPassword.setText("");
        this.editPasswordAgain.setText("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 carries a choice; any other result leaves the current country and
        // code untouched. The picker must send the extras under exactly the names country and
        // countryNum.
        if (resultCode == 1) {
            this.country = data.getStringExtra("country");
            this.countryCode = data.getStringExtra("countryNum");
            this.btnCountrySelect.setText(getResources().getString(R.string.country) + this.country);
            this.textViewcountryCode.setText("+" + this.countryCode);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick from touching the send button after the screen is gone.
        this.countDownTimer.cancel();
        this.register.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not only the first.
        EventDialogManager.getInstance().release();
    }

    @OnClick({R.id.buttonBack})
    public void onClick() {
        finish();
    }

    @OnClick({R.id.userread})
    public void onViewClicked() {
        Intent intent = new Intent(this, WebpageActivity.class);
        utils utilsHelper = new utils();
        boolean chinese = utilsHelper.isChinese();
        String url;
        // The page is chosen by isChinese, one page when it is true and another otherwise;
        // WebpageActivity receives it in the url extra together with a title.
        if (chinese)
            url = "https://app.example/agreement/userAgreement.html";
        else
            url = "https://app.example/agreement/PrivacypolicyEn.html";
        intent.putExtra("url", url);
        intent.putExtra("title", getString(R.string.userAgreement));
        startActivity(intent);
    }

    @OnClick({R.id.btnCountrySelect, R.id.btnSendActiviteCode, R.id.buttonFindPassword})
    public void onClick(View view) {
        int id = view.getId();
        // Dispatch by id: anything other than the three bound ids returns without action.
        if (id != R.id.btnCountrySelect) {
            if (id != R.id.btnSendActiviteCode) {
                if (id != R.id.buttonFindPassword) {
                    return;
                }
                // The argument order differs from requestVerifyCode: here the country code comes
                // first, there it comes last.
                this.register.register(this.countryCode, this.editUserName.getText().toString(), this.editNickName.getText().toString(), this.editPassword.getText().toString(), this.editPasswordAgain.getText().toString(), this.editActivitCode.getText().toString());
                return;
            }
            this.register.requestVerifyCode(this.editUserName.getText().toString(), this.editNickName.getText().toString(), this.editPassword.getText().toString(), this.editPasswordAgain.getText().toString(), this.countryCode);
            return;
        }
        // The picker needs a loaded, non-empty country list; it is opened with request code 0, and
        // its answer comes back through onActivityResult.
        if (this.register.getCountries() != null && this.register.getCountries().getList().size() > 0) {
            Intent intent = new Intent(this, country_select.class);
            intent.putExtra("countries", this.register.getCountries());
            startActivityForResult(intent, 0);
            return;
        }
        // Without a list the user sees a network error and a reload starts, so a later tap can
        // open the picker.
        Toast.makeText(this, R.string.networkerror, Toast.LENGTH_SHORT).show();
        this.register.loadCountries();
    }

    @Override // com.telrivia.activity.view.DeviceStateView
    public void showMessage(String message) {
        // Null or empty messages are ignored, so the presenter may call this without checking.
        if (message != null && !"".equals(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override // com.telrivia.activity.view.DeviceStateView
    public void setCodeCountdown(boolean isInteractive, int delay) {
        // True starts a fresh countdown of delay seconds, e.g. delay 60 gives 60000 ms ticking
        // every 500 ms; false stops the countdown at once and restores the send button.
        if (isInteractive) {
            this.countDownTimer = new SendCodeTimer(delay * 1000, 500L);
            this.countDownTimer.start();
            return;
        }
        this.countDownTimer.cancel();
        this.btnSendActiviteCode.setText(getResources().getString(R.string.send_activate_code));
        this.btnSendActiviteCode.setClickable(true);
    }

    @Override // com.telrivia.activity.view.DeviceStateView
    public void showCountry(String power, String selectedItem) {
        // power is shown as the country name and selectedItem becomes the dialling code; the
        // country field itself is not changed.
        this.btnCountrySelect.setText(getResources().getString(R.string.country) + power);
        this.countryCode = selectedItem;
        this.textViewcountryCode.setText("+" + this.countryCode);
    }

    @Override // com.telrivia.activity.view.DeviceStateView
    public void showMessageDialog(String power, final boolean finishOnOk) {
        // The dialog can be closed only with OK. With finishOnOk true, OK returns the user name
        // and password to the caller under result code 0 and closes this screen; with false it
        // only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(power);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialogInterface, int i) {
                if (finishOnOk) {
                    Intent intent = new Intent();
                    intent.putExtra("userName", registerActivity.this.editUserName.getText().toString());
                    intent.putExtra("userPassword", registerActivity.this.editPassword.getText().toString());
                    registerActivity.this.setResult(0, intent);
                    registerActivity.this.finish();
                }
            }
        });
        this.alertDialog = builder.create();
        this.alertDialog.setCanceledOnTouchOutside(false);
        this.alertDialog.setCancelable(false);
        this.alertDialog.show();
    }

    /**
     * Disables the send button while running and restores it on finish, so a new code cannot be
     * requested mid countdown.
     */
    class SendCodeTimer extends CountDownTimer {
        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override // android.os.CountDownTimer
        public void onTick(long millisUntilFinished) {
            registerActivity.this.btnSendActiviteCode.setClickable(false);
            // Integer division drops the fraction, so 59700 ms left shows 59; with ticks every 500
            // ms the label refreshes twice per second.
            registerActivity.this.btnSendActiviteCode.setText((millisUntilFinished / 1000) + registerActivity.this.getResources().getString(R.string.second));
        }

        @Override // android.os.CountDownTimer
        public void onFinish() {
            registerActivity.this.btnSendActiviteCode.setText(registerActivity.this.getResources().getString(R.string.send_activate_code));
            registerActivity.this.btnSendActiviteCode.setClickable(true);
        }
    }
}
