/*
 * Acts as the launch screen: it fixes portrait full-screen mode, checks the local database for a
 * current user, then routes to the main, login or guide screen. A noWaiting extra skips the wait,
 * cancels the notification named by notifyId and jumps straight to main or login. Otherwise, after
 * a 3000 ms delay, a missing "verBefore" preference shows the agreement dialog, and agreeing
 * stores 0 under that key. A stored value is compared with the device SDK level to choose the
 * guide or the home screen.
 */
package com.telrivia.activity;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.telrivia.R;
import com.telrivia.data.local.DataDao;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.model.SharedPreferencesModel.PreferenceStore;
import com.telrivia.model.SharedPreferencesModel.SharedPreferencesModel;
import com.telrivia.wedgit.jxchen.AgreementDialog;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.tool.utils;

public class StartupActivity extends AppCompatActivity {
    /**
     * Read from the "verBefore" preference; null means the agreement has never been accepted.
     */
    Integer savedVersion;

    /**
     * True when the database reports a current user; chooses MainActivity over LoginActivity and
     * is passed to the guide as goMain.
     */
    private boolean loggedIn = false;
    private DataDao userRepository;
    PreferenceStore preferences;
    private final Handler startupHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //隐藏状态栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Content is set only after the window feature and flags, since requesting a window
        // feature after setContentView throws.
        setContentView(R.layout.activity_startup);
        userRepository = new DbModelImpl();
        preferences = new SharedPreferencesModel(this);
        // 检查数据
        if (userRepository.getCurrentUser() == null) {
            loggedIn = false;
        } else {
            loggedIn = true;
        }
        if (getIntent().getBooleanExtra("noWaiting", false)) {
            //取消通知栏消息
            int notifyId = getIntent().getIntExtra("notifyId", -1);
            // Only positive ids are cancelled, so the -1 default for a missing extra is skipped.
            if (notifyId > 0) {
                ((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notifyId);;
            }
            //直接进入app，不显示启动页
            startActivity(loggedIn ? new Intent(StartupActivity.this, MainActivity.class) : new Intent(StartupActivity.this, LoginActivity.class));
            finish();
            return;
        }
        savedVersion = preferences.getValue("verBefore", Integer.class);
        // Posting on startupHandler lets onDestroy drop the runnable if the screen closes during
        // the delay.
        startupHandler.postDelayed(new Runnable() {
            public void run() {
                // Null shows the agreement dialog; otherwise the stored value is compared with
                // SDK_INT, so with 0 stored any device takes the guide branch, while a value at or
                // above the current SDK_INT goes straight to main or login.
                if (savedVersion == null) {
                    // Any dialog already shown is dismissed before a new one is built, so only one
                    // agreement dialog is on screen.
                    Dialog dialog = agreementDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    agreementDialog = new AgreementDialog(StartupActivity.this, new AgreementDialog.AgreementListener() {
                        @Override
                        public void onPrivacyPolicyClick() {
                            Intent intent = new Intent(StartupActivity.this, WebpageActivity.class);
                            intent.putExtra("url", new utils().isChinese() ? "https://agreements.example/privacyPolicy.html" : "https://agreements.example/PrivacypolicyEn.html");
                            intent.putExtra("title", getString(R.string.privacy_policy));
                            startActivity(intent);
                        }

                        @Override
                        public void onMobPrivacyPolicyClick() {
                            Intent intent = new Intent(StartupActivity.this, WebpageActivity.class);
                            intent.putExtra("url", new utils().isChinese() ? "https://www.mob.com/about/policy" : "https://agreements.example/mobprivateEn.html");
                            intent.putExtra("title", getString(R.string.mob_privacy_policy));
                            startActivity(intent);
                        }

                        @Override
                        public void onUserAgreementClick() {
                            Intent intent = new Intent(StartupActivity.this, WebpageActivity.class);
                            intent.putExtra("url", new utils().isChinese() ? "https://agreements.example/userAgreement.html" : "https://agreements.example/PrivacypolicyEn.html");
                            intent.putExtra("title", getString(R.string.userAgreement));
                            startActivity(intent);
                        }

                        @Override
                        public void onAgree() {
                            Intent intent = new Intent(StartupActivity.this, GuideActivity.class);
                            // goMain tells the guide whether a user is logged in; verBefore is
                            // still null here because the new value is stored only afterwards.
                            intent.putExtra("goMain", loggedIn);
                            intent.putExtra("verBefore", savedVersion);
                            startActivity(intent);
                            finish();
                            savedVersion = 0;
                            // Storing 0 marks consent for later launches; consent is then reported
                            // to MobSDK with true, and both callbacks ignore success and failure.
                            preferences.putValue("verBefore", savedVersion, Integer.class);
                            // 提交隐私协议授权结果：true 仅在已经取得用户同意的情况下为true
                            MobSDK.submitPolicyGrantResult(true, new OperationCallback<Void>() {
                                @Override
                                public void onComplete(Void data) {

                                }

                                @Override
                                public void onFailure(Throwable t) {

                                }
                            });
                        }

                        @Override
                        public void onDisagree() {
                            finish();
                        }
                    });
                    // Back presses and outside taps cannot cancel it, so only the dialog's own
                    // agree and disagree actions lead on.
                    agreementDialog.setCancelable(false);
                    agreementDialog.setCanceledOnTouchOutside(false);
                    agreementDialog.create();
                    // Gravity and full-width layout are applied after create(), when the window
                    // exists, and before show().
                    agreementDialog.getWindow().setGravity(Gravity.BOTTOM);
                    agreementDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    agreementDialog.show();
                } else {
                    //判断版本，需要显示欢迎页或者主页
                    if (Build.VERSION.SDK_INT > savedVersion) {
                        //显示欢迎页
                        Intent intent = new Intent(StartupActivity.this, GuideActivity.class);
                        intent.putExtra("goMain", loggedIn);
                        intent.putExtra("verBefore", savedVersion);
                        startActivity(intent);
                        finish();
                    } else {
                        //显示首页
                        if (loggedIn) {
                            Intent intent = new Intent(StartupActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(StartupActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            }
        }, 3000);
    }

    AgreementDialog agreementDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the pending callback stops the delayed routing from running after the activity
        // is gone, and dismissing the dialog keeps its window from outliving the activity.
        startupHandler.removeCallbacksAndMessages(null);
        if (agreementDialog != null) {
            agreementDialog.dismiss();
        }
    }
}
