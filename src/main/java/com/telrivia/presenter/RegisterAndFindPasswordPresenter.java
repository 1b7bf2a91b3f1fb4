/*
 * Drives the register screen (mode 0) and the change-password screen: it checks input, sends a
 * verification code, then creates the account or changes the password. A phone-number user name
 * goes through SMSSDK. requestVerifyCode asks for an SMS code, then register or changePassword
 * store the entered values and submit that code. The registered EventHandler calls the server only
 * after the SDK accepts the code. An e-mail user name skips the SDK and uses the server's mailed
 * code. The send time kept in preferences drives a 60-second resend countdown that
 * checkVerifyState restores, and release detaches the SDK handler and the view.
 */
package com.telrivia.presenter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.telrivia.R;
import com.telrivia.activity.view.DeviceStateView;
import com.telrivia.bean.Countries;
import com.telrivia.http.HttpModelImpl;
import com.telrivia.http.ServerApi;
import com.telrivia.model.SharedPreferencesModel.PreferenceStore;
import com.telrivia.model.SharedPreferencesModel.SharedPreferencesModel;
import com.mob.MobSDK;
import com.tool.InputValidator;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterAndFindPasswordPresenter {
    DeviceStateView view;
    Context context;
    PreferenceStore preferences;
    private EventHandler eventHandler;
    /**
     * Built from the SDK's supported-countries event; it stays null until that event arrives.
     */
    private Countries countries;
    /**
     * userName, nickName, password and verifyCode are set by register or changePassword and read
     * by afterEvent when the SMS code is accepted, so one of those calls must come before the
     * submit. They start as empty strings, never null.
     */
    private String userName;
    private String nickName;
    private String password;
    private String verifyCode;
    /**
     * requestVerifyCode validates for registration when this is 0 and for a password change when
     * it is 1. afterEvent registers only for 0 and changes the password for any other value.
     */
    private int mode = -1;
    private Handler handler;
    ServerApi api;
    private Runnable timeoutTask;//短信验证可能堵塞，最多等待20秒，以保证将结果通知界面层

    public RegisterAndFindPasswordPresenter(DeviceStateView view, Context context, int mode) {
        this.view = view;
        this.context = context;
        userName = "";
        nickName = "";
        password = "";
        verifyCode = "";
        this.mode = mode;
        api = new HttpModelImpl();
        // afterEvent posts its view updates through this main-looper handler, so it is made before
        // the SDK can deliver its first event.
        handler = new Handler(context.getMainLooper());
        // Holds, under sendVeryCodeTime, the time in milliseconds of the last code send. A value
        // of 0 or a missing value means no countdown is running.
        preferences = new SharedPreferencesModel(this.context);
        initSdk();
        // Posted with a 20-second delay after each SMS code submit, and removed when afterEvent
        // finishes. It acts only while the loading indicator is still shown, so once a result has
        // hidden the indicator, a late run shows nothing.
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                DeviceStateView currentView = RegisterAndFindPasswordPresenter.this.view;
                if (currentView != null && currentView.isLoadingShown()) {
                    currentView.hideLoading();
                    currentView.showMessageDialog(context.getString(R.string.verifytimeout), false);
                }
            }
        };
    }


    /**
     * 初始化SMSSDK
     */
    private void initSdk() {
        MobSDK.init(context);
        // Kept in eventHandler so release can unregister it. Inside afterEvent, view updates are
        // posted to the main looper through handler rather than made directly.
        SMSSDK.registerEventHandler(eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, final int result, final Object data) {
                // Every event first posts hideLoading, whatever its result.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            view.hideLoading();
                        }
                    }
                });
                // RESULT_COMPLETE branches on the event type. RESULT_ERROR gets its own message
                // handling, and any other result is shown as a timeout.
                if (result == SMSSDK.RESULT_COMPLETE) {
                    /**验证码提交成功后，注册或修改密码，然后提示*/
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        // Posted after the hideLoading above, so on the main looper the indicator
                        // is hidden and then shown again while the server call runs. The server
                        // callback hides it.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (view != null) {
                                    view.showLoading();
                                }
                            }
                        });
                        // The branch depends on the constructor's mode, not on whether register or
                        // changePassword made the submit, and it uses the fields those methods
                        // stored.
                        if (mode == 0) {
                            api.registAccount(userName, password, nickName, verifyCode, new ServerApi.RegisterCallback() {
                                @Override
                                public void onResult(boolean success, final String reason) {
                                    DeviceStateView view = RegisterAndFindPasswordPresenter.this.view;
                                    if (view == null) {
                                        return;
                                    }
                                    view.hideLoading();
                                    if (success) {
                                        view.showMessageDialog(context.getString(R.string.registerSuccess), true);
                                    } else {
                                        view.showMessageDialog(reason, false);
                                    }
                                }
                            });
                        } else {
                            api.updatePassword(userName, password, verifyCode, new ServerApi.ConfigCallback() {
                                @Override
                                public void onResult(boolean success, final String reason) {
                                    DeviceStateView view = RegisterAndFindPasswordPresenter.this.view;
                                    if (view == null) {
                                        return;
                                    }
                                    view.hideLoading();
                                    if (success) {
                                        view.showMessageDialog(context.getString(R.string.changePasswordSuccess), true);
                                    } else {
                                        view.showMessageDialog(reason, false);
                                    }
                                }
                            });
                        }
                    }
                    /**获取验证码成功*/
                    else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (view != null) {
                                    view.showMessage(context.getString(R.string.sendVerifyCodeSuccess));
                                }
                            }
                        });
                    }
                    /**返回支持发送验证码的国家列表*/
                    else if (event == SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES) {
                        // data is the SDK's country list. countries is rebuilt on every such
                        // event, including those requested by loadCountries, and the locale's
                        // country is then preselected if a view is still attached.
                        countries = new Countries((List) data, context);
                        handler.post(() -> {
                            if (view != null) {
                                selectLocaleCountry();
                            }
                        });
                    }
                } else if (result == SMSSDK.RESULT_ERROR) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null) {
                                view.hideLoading();
                            }
                        }
                    });
                    // On error, data is a Throwable whose message is parsed as JSON with status
                    // and error fields. A message that is not JSON leaves status at 0 and msg
                    // empty.
                    Throwable throwable = (Throwable) data;
                    String msg;
                    int status = 0;
                    try {
                        throwable.printStackTrace();
                        JSONObject object = new JSONObject(throwable.getMessage());
                        status = object.optInt("status");
                        msg = object.optString("error");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        msg = "";
                    }

                    // Listed statuses replace the server text with a local string. Any other
                    // non-zero status keeps the server's error text, and status 0 always becomes
                    // networkerror.
                    if (status != 0) {
                        switch (status) {
                            case 477:
                                msg = context.getString(R.string.send_sms_over_limit);
                                break;
                            case 603:
                                msg = context.getString(R.string.input_correct_mobile_phone_number);
                                break;
                            case 456:
                            case 457:
                                msg = context.getString(R.string.input_correct_mobile_phone_number);
                                break;
                            case 467:
                                msg = context.getString(R.string.too_frequent_operation);
                                break;
                            case 468:
                                msg = context.getString(R.string.verify_code_error);
                                break;
                            case 462:
                            case 472:
                                msg = context.getString(R.string.too_frequent_operation);
                                break;
                            // 615 gets the marker text "no dialog", which makes the code below
                            // return without showing anything.
                            case 615:
                                msg = "no dialog";
                                break;
                        }
                    } else {
                        msg = context.getString(R.string.networkerror);
                    }
                    // msg can only be empty here for a non-zero status outside the switch whose
                    // error field is empty. For example, status 500 with no error text shows the
                    // networkerror string followed by (500).
                    if (msg == null || msg.equals("")) {
                        msg = context.getString(R.string.networkerror) + "(" + status + ")";
                    } else if (msg.equals("no dialog")) {
                        // This return also skips removeCallbacks at the end, so a pending
                        // timeoutTask still runs; it shows the timeout only if loading is still
                        // displayed.
                        return;
                    }
                    final int code = status;
                    final String text = msg;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null) {
                                view.showMessageDialog(text, false);
                            }

                            // For status 0 and the statuses mapped to the phone-number message,
                            // the countdown stops and the stored send time is cleared, so a new
                            // code can be requested at once. Other errors keep the 60-second wait.
                            if (code == 0 || code == 603 || code == 456 || code == 457) {
                                if (view != null) {
                                    view.setCodeCountdown(false, 0);
                                }
                                preferences.putValue("sendVeryCodeTime", 0L, Long.class);
                            }
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null) {
                                view.showMessageDialog(context.getString(R.string.verifytimeout), false);
                            }
                        }
                    });
                }
                // Any result ends the wait, so the 20-second timeout posted by register or
                // changePassword is cancelled.
                handler.removeCallbacks(timeoutTask);
            }
        });
        // The first countries request is made as soon as the handler is in place; its result comes
        // back as EVENT_GET_SUPPORTED_COUNTRIES.
        SMSSDK.getSupportedCountries();
    }


    /**
     * 获取验证码
     *
     * @param userName     用户名
     * @param nickName     昵称
     * @param pass         密码
     * @param againPass    确认密码
     * @param countryCode 国家编号
     */
    public void requestVerifyCode(final String userName, String nickName, String pass, String againPass, final String countryCode) {
        // Validation returns an empty string when the fields pass. Modes other than 0 and 1 skip
        // validation.
        if (mode == 0) {
            String reason = validateRegisterFields(userName, nickName, pass, againPass);
            if (!reason.equals("")) {
                view.showMessageDialog(reason, false);
                return;
            }
        } else if (mode == 1) {
            String reason = validateChangePasswordFields(userName, pass, againPass);
            if (!reason.equals("")) {
                view.showMessageDialog(reason, false);
                return;
            }
        }
        view.showLoading();
        // The flag says whether the account exists: registering requires that it does not, and
        // changing the password requires that it does. If the lookup itself fails, networkerror is
        // shown.
        api.checkAccountExists(userName, new ServerApi.FlagCallback() {
            @Override
            public void onFlag(boolean success, String reason, boolean flag) {
                DeviceStateView view = RegisterAndFindPasswordPresenter.this.view;
                if (view == null) {
                    return;
                }
                view.hideLoading();
                if (success) {
                    if (mode == 0 && flag) {
                        view.showMessageDialog(context.getString(R.string.usernameExist), false);
                        return;
                    } else if (mode == 1 && !flag) {
                        view.showMessageDialog(context.getString(R.string.usernameNotExist), false);
                        return;
                    }
                    if (InputValidator.isPhoneNumber(userName)) {
                        // The send time and the 60-second countdown are set before the SMS request
                        // answers. An error event with status 0 or a phone-number status undoes
                        // both.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                /**代表请求成功*/
                                preferences.putValue("sendVeryCodeTime", System.currentTimeMillis(), Long.class);
                                DeviceStateView view = RegisterAndFindPasswordPresenter.this.view;
                                if (view != null) {
                                    view.setCodeCountdown(true, 60);
                                }
                            }
                        });
                        Log.d("RegisterAndFindPassword", "getVerifyCode: countryNum:" + countryCode);
                        Log.d("RegisterAndFindPassword", "getVerifyCode: userName  :" + userName);
                        // The result returns through afterEvent, either as
                        // EVENT_GET_VERIFICATION_CODE or as an error.
                        SMSSDK.getVerificationCode(countryCode, userName);
                    } else if (InputValidator.isEmail(userName)) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                preferences.putValue("sendVeryCodeTime", System.currentTimeMillis(), Long.class);
                                DeviceStateView view = RegisterAndFindPasswordPresenter.this.view;
                                if (view != null) {
                                    view.setCodeCountdown(true, 60);
                                }
                            }
                        });
                        // For e-mail the server sends the code and countryCode is not used. A
                        // failure resets the countdown and the stored send time, as an SMS error
                        // does.
                        api.sendVerificationEmail(userName, new ServerApi.ActivateCallback() {
                            @Override
                            public void onResult(boolean success, final String reason) {
                                DeviceStateView view = RegisterAndFindPasswordPresenter.this.view;
                                if (success) {
                                    if (view != null) {
                                        view.showMessage(context.getString(R.string.sendVerifyCodeSuccess));
                                    }
                                } else {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            DeviceStateView view = RegisterAndFindPasswordPresenter.this.view;
                                            if (view != null) {
                                                view.setCodeCountdown(false, 0);
                                            }
                                            preferences.putValue("sendVeryCodeTime", 0L, Long.class);
                                        }
                                    });
                                    if (view != null) {
                                        view.showMessage(reason);
                                    }
                                }
                            }
                        });
                    } else {
                        view.showMessageDialog(context.getString(R.string.userNameFormatError), false);
                    }
                } else {
                    view.showMessageDialog(context.getString(R.string.networkerror), false);
                }
            }
        });

    }

    /**
     * 验证注册字段
     */
    private String validateRegisterFields(String userName, String nickName, String password, String confirmPassword) {
        // Checks run in order and the first failure is returned. The exception is a password with
        // characters outside A–Z, a–z and 0–9: it only records its message and goes on to the
        // confirmation checks. So "abc_123" confirmed as "abc_123" yields passwordFormatError, but
        // with an empty confirmation it yields againPasswordCannotNull. clearPasswords runs for a
        // short, badly formed or unmatched password.
        String reason2 = "";
        if (userName.equals("")) {
            return context.getString(R.string.userNameCannotNull);
        }
        context.getString(R.string.userNameFormatError);
        if (!(InputValidator.isPhoneNumber(userName) || InputValidator.isEmail(userName))) {
            return context.getString(R.string.userNameFormatError);
        } else if (nickName.equals("")) {
            return context.getString(R.string.nickNameCannotNull);
        } else if (password.equals("")) {
            return context.getString(R.string.passwordCannotNull);
        } else if (password.length() < 6) {
            view.clearPasswords();
            return context.getString(R.string.passwordIsLessSix);
        } else if (!password.matches("^[A-Za-z0-9]+$")) {
            reason2 = context.getString(R.string.passwordFormatError);
            view.clearPasswords();
        }
        if (confirmPassword.equals("")) {
            return context.getString(R.string.againPasswordCannotNull);
        } else if (!confirmPassword.equals(password)) {
            view.clearPasswords();
            return context.getString(R.string.passwordNotEqual);
        }

        Log.d("RegisterAndFindPassword", "verifyRegisterData: reason2:" + reason2);
        return reason2;
    }

    /**
     * 验证字段
     * */
    private String validateChangePasswordFields(String userName, String password, String confirmPassword) {
        // Same order and rules as validateRegisterFields, without the nickname check.
        String reason2 = "";
        if (userName.equals("")) {
            return context.getString(R.string.userNameCannotNull);
        }
        context.getString(R.string.userNameFormatError);
        if (!(InputValidator.isPhoneNumber(userName) || InputValidator.isEmail(userName))) {
            return context.getString(R.string.userNameFormatError);
        } else if (password.equals("")) {
            return context.getString(R.string.passwordCannotNull);
        } else if (password.length() < 6) {
            view.clearPasswords();
            return context.getString(R.string.passwordIsLessSix);
        } else if (!password.matches("^[A-Za-z0-9]+$")) {
            reason2 = context.getString(R.string.passwordFormatError);
            view.clearPasswords();
        }
        if (confirmPassword.equals("")) {
            return context.getString(R.string.againPasswordCannotNull);
        } else if (!confirmPassword.equals(password)) {
            view.clearPasswords();
            return context.getString(R.string.passwordNotEqual);
        }

        Log.d("RegisterAndFindPassword", "verifyRegisterData: reason2:" + reason2);
        return reason2;
    }



    /**
     * 检测验证码的状态
     */
    public void checkVerifyState() {
        // The remaining time is 60 minus the whole seconds elapsed. A code sent 12,500 ms ago
        // gives 12,500 / 1000 = 12 in integer division, so the countdown is 48. At 60,000 ms or
        // more, or with no stored time, the countdown is turned off.
        Long time = preferences.getValue("sendVeryCodeTime", Long.class);
        if (time == null || time == 0) {
            Log.d("RegisterAndFindPassword", "getVerifyState: 没有数据可以用");
            view.setCodeCountdown(false, 0);
        } else {
            if ((System.currentTimeMillis() - time) < 60000) {
                Log.d("RegisterAndFindPassword", "getVerifyState: 时间未够不能重复发送");
                Log.d("RegisterAndFindPassword", "getVerifyState: ");
                Log.d("RegisterAndFindPassword", "getVerifyState: 时间相差:" + (System.currentTimeMillis() - time));
                view.setCodeCountdown(true, (int) (60 - (System.currentTimeMillis() - time) / 1000));
            } else {
                view.setCodeCountdown(false, 0);
            }
        }
    }

    public void loadCountries() {
        // Each call leads to a new EVENT_GET_SUPPORTED_COUNTRIES event, which replaces countries
        // and reselects the locale's country.
        SMSSDK.getSupportedCountries();
    }


    /**
     * 注册
     */
    public void register(String countryCode, final String userName, final String nickName,
                         final String password, String againPassword, final String verifyCode) {
        // The values are stored before validation because afterEvent reads them when the SDK
        // accepts the code. If validation fails they stay set, but no submit is made.
        this.userName = userName;
        this.nickName = nickName;
        this.password = password;
        this.verifyCode = verifyCode;
        view.showLoading();
        String reason = validateRegisterData(userName, nickName, password, againPassword, verifyCode);
        if (!reason.equals("")) {
            view.hideLoading();
            view.showMessageDialog(reason, false);
            return;
        }
        // A phone name submits the SMS code and waits for afterEvent, with a 20-second timeout.
        // Any other name, which validation limits to e-mail, is registered directly with the
        // mailed code.
        if (InputValidator.isPhoneNumber(userName)) {
            SMSSDK.submitVerificationCode(countryCode, userName, verifyCode);
            handler.postDelayed(timeoutTask, 20000);
        } else {
            api.registAccount(userName, password, nickName, verifyCode, new ServerApi.RegisterCallback() {
                @Override
                public void onResult(boolean success, final String reason) {
                    DeviceStateView view = RegisterAndFindPasswordPresenter.this.view;
                    if (view == null) {
                        return;
                    }
                    view.hideLoading();
                    if (success) {
                        view.showMessageDialog(context.getString(R.string.registerSuccess), true);
                    } else {
                        view.showMessageDialog(reason, false);
                    }
                }
            });
        }
    }

    /**
     * Same as validateRegisterFields, plus a final check for an empty code, which is reached only
     * when the confirmation matches.
     */
    private String validateRegisterData(String userName, String nickName, String password, String confirmPassword, String verifyCode) {
        String reason2 = "";
        if (userName.equals("")) {
            return context.getString(R.string.userNameCannotNull);
        }
        context.getString(R.string.userNameFormatError);
        if (!(InputValidator.isPhoneNumber(userName) || InputValidator.isEmail(userName))) {
            return context.getString(R.string.userNameFormatError);
        } else if (nickName.equals("")) {
            return context.getString(R.string.nickNameCannotNull);
        } else if (password.equals("")) {
            return context.getString(R.string.passwordCannotNull);
        } else if (password.length()<6) {
            view.clearPasswords();
            return context.getString(R.string.passwordIsLessSix);
        } else if (!password.matches("^[A-Za-z0-9]+$")) {
            reason2 = context.getString(R.string.passwordFormatError);
            view.clearPasswords();
        }
        if (confirmPassword.equals("")) {
            return context.getString(R.string.againPasswordCannotNull);
        } else if (!confirmPassword.equals(password)) {
            view.clearPasswords();
            return context.getString(R.string.passwordNotEqual);
        } else if (verifyCode.equals("")) {
            return context.getString(R.string.activateCodeCannotNull);
        }
        Log.d("RegisterAndFindPassword", "verifyRegisterData: reason2:" + reason2);
        return reason2;
    }

    /**
     * 改密码
     */
    public void changePassword(String countryCode, String userName, String password, String confirmPassword, String verifyCode) {
        // nickName is left unchanged; the password-change branch of afterEvent does not use it.
        this.userName = userName;
        this.password = password;
        this.verifyCode = verifyCode;
        view.showLoading();
        String reason = validateChangePasswordWithCode(userName, password, confirmPassword, verifyCode);
        if (!reason.equals("")) {
            view.hideLoading();
            view.showMessageDialog(reason, false);
            return;
        }
        if (InputValidator.isPhoneNumber(userName)) {
            SMSSDK.submitVerificationCode(countryCode, userName, verifyCode);
            handler.postDelayed(timeoutTask, 20000);
        } else {
            api.updatePassword(userName, password, verifyCode, new ServerApi.ConfigCallback() {
                @Override
                public void onResult(boolean success, final String reason) {
                    DeviceStateView view = RegisterAndFindPasswordPresenter.this.view;
                    if (view == null) {
                        return;
                    }
                    view.hideLoading();
                    if (success) {
                        view.showMessageDialog(context.getString(R.string.changePasswordSuccess), true);
                    } else {
                        view.showMessageDialog(reason, false);
                    }
                }
            });
        }
    }

    /**
     * 验证改密码字段
     */
    private String validateChangePasswordWithCode(String userName, String password, String confirmPassword, String verifyCode) {
        // Same as validateChangePasswordFields, plus a final check for an empty code, which is
        // reached only when the confirmation matches.
        String reason2 = "";
        if (userName.equals("")) {
            return context.getString(R.string.userNameCannotNull);
        }
        context.getString(R.string.userNameFormatError);
        if (!(InputValidator.isPhoneNumber(userName) || InputValidator.isEmail(userName))) {
            return context.getString(R.string.userNameFormatError);
        } else if (password.equals("")) {
            return context.getString(R.string.passwordCannotNull);
        } else if (password.length() < 6) {
            view.clearPasswords();
            return context.getString(R.string.passwordIsLessSix);
        } else if (!password.matches("^[A-Za-z0-9]+$")) {
            reason2 = context.getString(R.string.passwordFormatError);
            view.clearPasswords();
        }
        if (confirmPassword.equals("")) {
            return context.getString(R.string.againPasswordCannotNull);
        } else if (!confirmPassword.equals(password)) {
            view.clearPasswords();
            return context.getString(R.string.passwordNotEqual);
        } else if (verifyCode.equals("")) {
            return context.getString(R.string.activateCodeCannotNull);
        }
        Log.d("RegisterAndFindPassword", "verifyRegisterData: reason2:" + reason2);
        return reason2;
    }

    /**
     * Returns null until the supported-countries event has arrived.
     */
    public Countries getCountries() {
        return countries;
    }

    public void selectLocaleCountry() {
        // The locale's country is looked up in getLocaleNCode to get a numeric code. That code, as
        // a string, is matched against the second element of each list entry, and the first match
        // is shown. For example, if the map gives 7, the first entry whose second element is "7"
        // is shown with the locale's display name. If the map has no key for the locale, nothing
        // is shown.
        Locale locale = context.getResources().getConfiguration().locale;
        if(countries==null){return;}
        if(countries.getLocaleNCode()==null){return;}
        if(countries.getList()==null){return;}
        for (int i = 0; i < countries.getList().size(); i++) {
            if (countries.getLocaleNCode().containsKey(locale.getCountry())) {
                int code = countries.getLocaleNCode().get(locale.getCountry());
                if (countries.getList().get(i)[1].equals(code + "")) {
                    view.showCountry(locale.getDisplayCountry(), code + "");
                    return;
                }
            }
        }

    }

    public void release() {
        // view is cleared only when a handler was registered. Posted runnables and server
        // callbacks check for null before using it.
        if (eventHandler != null) {
            SMSSDK.unregisterEventHandler(eventHandler);
            view = null;
        }
    }
}
