/*
 * Shows the installed app name and version, lets the user check the server for a newer APK, and
 * opens the legal pages in WebpageActivity. onCreate binds the views, then creates the server
 * client and a main-thread handler, then fills the toolbar and version text; the handler is
 * cleared in onDestroy. A version check compares the server's version code with the installed one.
 * It shows either an update dialog or a dialog saying the installed version is current. A result
 * for request 4884 calls utils.installApk.
 */
package com.telrivia.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrivia.R;
import com.telrivia.http.HttpModelImpl;
import com.telrivia.http.ServerApi;
import com.tool.utils;

public class AboutActivity extends BaseActivity{
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.textViewUserArgment)
    TextView textViewUserArgment;

    @BindString(R.string.aboutTelriVia)
    String title;
    @BindString(R.string.ok)
    String ok;
    @BindView(R.id.textViewNowVersion)
    TextView textViewNowVersion;
    @BindView(R.id.buttonCheckUpdate)
    Button buttonCheckUpdate;

    /**
     * Bound to the main looper; any callbacks posted to it are removed in onDestroy.
     */
    Handler handler;
    ServerApi updateChecker;

    private void initHelpers(){
        updateChecker=new HttpModelImpl();
        handler=new Handler(getMainLooper());
    }

    /**
     * Requires ButterKnife.bind to have run, since it uses the bound toolbar, text view and title
     * string.
     */
    public void initViews() {
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Stays empty if the package lookup fails, so the label then shows only the app name and
        // mark.
        String verName = "";
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            verName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        String versionMark=getString(R.string.versionMark);
        // A non-empty mark goes on its own line in brackets; for example, a mark of beta with
        // version 1.2.0 gives the name, 1.2.0, then a new line with (beta). An empty mark adds
        // nothing.
        if(versionMark!=null && !"".equals(versionMark)){
            //非空
            versionMark="\n("+versionMark+")";
        }
        textViewNowVersion.setText(getResources().getString(R.string.app_name) + " " + verName + versionMark);
    }

    @OnClick({R.id.buttonCheckUpdate,R.id.textViewUserArgment,R.id.textView_privacyPolicy})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.buttonCheckUpdate:
                // The server answers through this callback; nothing is shown until it arrives.
                updateChecker.fetchApkVersion(new ServerApi.DeviceStatusCallback() {
                    @Override
                    public void onApkVersion(boolean success,
                                               int newVersion100,
                                               int minVersion100,
                                               String apkVersion,
                                               String apkDesc100,
                                               String apkDesc100en,
                                               String message)
                    {
                        // On failure, the server's message is shown in a short toast instead.
                        if(success){
                            //查询成功
                            try {
                                PackageManager packageManager = getPackageManager();
                                PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
                                int versionCode = packageInfo.versionCode;
                                // Compares integer version codes, not the version name. Example:
                                // installed 120, server 130 and minimum 125 shows the update
                                // dialog with the last argument true, because 120 is not above
                                // 125; with a minimum of 100 that argument would be false.
                                if(newVersion100>versionCode){
                                    // The description is picked by device language, and literal
                                    // backslash-n sequences in the server text are turned into
                                    // real line breaks.
                                    String updateInfo=new utils().isChinese()?apkDesc100:apkDesc100en;
                                    updateInfo=updateInfo.replace("\\n","\n");
                                    utils.showUpdateDialog(AboutActivity.this,getString(R.string.abellstar_version)+apkVersion,
                                            updateInfo,newVersion100,versionCode<=minVersion100);
                                }else{
                                    //没有更新，展示
                                    String title=getString(R.string.abellstar_version);
                                    // Reached when the server code is equal to or lower than the
                                    // installed one; lists the server's version string and the
                                    // installed version name.
                                    String content=getString(R.string.newestVewsion)+":"+apkVersion+"\r\n"+
                                            getString(R.string.nowVeresion)+":"+packageInfo.versionName;
                                    showConfirmDialog(title,content,ok,null,null);
                                }
                            } catch (Exception e) {
                                // Any failure while comparing or building the dialog is only
                                // printed, so the user sees nothing.
                                e.printStackTrace();
                            }
                        }else{
                            //出现些许错误
                            Toast.makeText(AboutActivity.this,message,Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            case R.id.textViewUserArgment:
                //用户协议
                String url="https://legal.example/PrivacypolicyEn.html";
                // The English page is the default and is replaced only in a Chinese environment;
                // the privacy policy link below follows the same rule.
                if(new utils().isChinese()){
                    //中文环境
                    url="https://legal.example/userAgreement.html";
                }
                startActivity(new Intent(AboutActivity.this,WebpageActivity.class)
                        .putExtra("url", url)
                        .putExtra("title", getString(R.string.userAgreement)));
                break;
            case R.id.textView_privacyPolicy:
                //隐私策略
                String url2="https://legal.example/PrivacypolicyEn.html";
                if(new utils().isChinese()){
                    //中文环境
                    url2="https://legal.example/privacyPolicy.html";
                }
                startActivity(new Intent(AboutActivity.this,WebpageActivity.class)
                        .putExtra("url", url2)
                        .putExtra("title", getString(R.string.privacy_policy)));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for request 4884 triggers installApk, whatever the result code.
        if(requestCode==4884){
            utils.installApk(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);

        initHelpers();

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every pending callback and message so none runs after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }
}
