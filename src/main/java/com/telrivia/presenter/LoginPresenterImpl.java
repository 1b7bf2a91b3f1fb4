/*
 * Connects the login screen to background services and server status. The three service binders
 * arrive through asynchronous bind callbacks and stay null until then, so login and showNotice
 * retry on the main-looper handler instead of failing. A receiver registered in the constructor
 * turns connection, notice and login-by-others broadcasts into view calls. release must run
 * exactly once to unregister that receiver, drop pending retries and unbind.
 */
package com.telrivia.presenter;

import android.os.Build;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.widget.Toast;

import com.telrivia.R;
import com.telrivia.activity.view.StatusView;
import com.telrivia.http.HttpModelImpl;
import com.telrivia.http.ServerApi;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.presenter.contract.ShareCallback;
import com.telrivia.service.BLEService;
import com.telrivia.service.BackService;
import com.telrivia.service.NotificationService;
import com.tool.ServiceBinderTool;
import com.tool.utils;

/**
 * Login presenter. It binds the back, BLE and notification services, checks for a forced update,
 * listens for connection broadcasts, logs in via login and tears down in release.
 */
public class LoginPresenterImpl implements ShareCallback {
    StatusView view;
    private BackService.BackServiceBinder backBinder;
    private ServerApi serverApi;
    private Handler handler;
    private BLEService.BleBinder bleBinder;
    private utils utilities;
    private NotificationService.NotificationBinder notificationBinder;
    Context context;

    public LoginPresenterImpl(StatusView view, Context context) {
        this.view = view;
        this.context = context;
        new DbModelImpl();
        serverApi = new HttpModelImpl();
        handler = new Handler(context.getMainLooper());
        utilities = new utils();
        serviceBinder = new ServiceBinderTool(context);

        serviceBinder.bindBackService(new ServiceBinderTool.ServiceCallback<BackService.BackServiceBinder>() {
            @Override
            public void onServiceBound(BackService.BackServiceBinder binder) {
                backBinder = binder;
            }
        });

        serviceBinder.bindBLEService(new ServiceBinderTool.ServiceCallback<BLEService.BleBinder>() {
            @Override
            public void onServiceBound(BLEService.BleBinder binder) {
                bleBinder = binder;
            }
        });

        serviceBinder.bindNotificationService(new ServiceBinderTool.ServiceCallback<NotificationService.NotificationBinder>() {
            @Override
            public void onServiceBound(NotificationService.NotificationBinder binder) {
                notificationBinder = binder;
            }
        });

        // A dialog is shown only when the server's version code is newer than the installed one
        // and the installed code is at or below the minimum. For example, installed 40, server 42
        // and minimum 40 force an update, while installed 41 shows nothing.
        serverApi.fetchApkVersion(new ServerApi.DeviceStatusCallback() {
            @Override
            public void onApkVersion(boolean success, int vcode, int mindevice, String vname, String tryTxt, String txt,  String website) {

                if( success ){
                    try{
                        int currentVcode = context.getPackageManager().
                                getPackageInfo(context.getPackageName(), 0).versionCode;
                        if( vcode > currentVcode){ //有新版本可以升级
                            String body = utilities.isChinese()?tryTxt:txt;
                            // Turns literal backslash-n pairs in the server text into real line
                            // breaks.
                            body = body.replace("\\n","\n");
                            if(currentVcode <= mindevice){ //当前版本号不高于最低版本号，强制升级
                                body = body+"\n"+context.getString(R.string.force_update);
                                utils.showUpdateDialog(context,context.getString(R.string.abellstar_version)+vname,
                                        body,vcode,true);
                            }
                        }
                    }catch(Exception ss){
                        ss.printStackTrace();
                    }
                }
            }
        });
        registerReceiver();
    }

    private void registerReceiver() {
        /*定义广播接收器，用来接收连接服务器的状态消息*/
        recever = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("com.TcpConnStateChange.abellstar")) {
                    int status = intent.getIntExtra("code",0);
                    String msg = intent.getStringExtra("message");
                    // Status 2 opens the main screen and returns the BLE service to waiting for devices.
                    // Codes 1 and 10 map to view statuses 1 and 2.
                    if( status == 2 ) {
                        view.hideLoading();
                        view.openMain();
                        // The BLE binder may still be unbound here, in which case only the screen
                        // switch happens.
                        if( bleBinder != null ){
                            bleBinder.clearConnecting();
                            bleBinder.startScanAndConnectCloud();
                        }
                    }else
                    if( status == 1 ){
                        view.setStatus(1);
                    }else if( status == 10 ){
                        view.setStatus(2);
                    }else if( status == -20 ){
                        // Status -20 shows the generic network error string instead of the
                        // broadcast's own message.
                        if( view != null ){
                            view.hideLoading();
                            view.showMessage(LoginPresenterImpl.this.context.getResources().getString(R.string.networkerror));
                        }

                    }else if( msg != null && !msg.equals("")){
                        // Any other status with a non-empty message shows that message; an empty
                        // or missing one is ignored.
                        if( view != null ){
                            view.hideLoading();
                            view.showMessage(msg);
                        }

                    }
                } else if (action.equals("com.NoticeChange.abellstar")) {
                    // Notices arrive under the notice extra and are shown only when non-empty.
                    String msg = intent.getStringExtra("notice");
                    if( msg != null && !msg.equals("")){
                        view.showMessage(msg);
                    }
                }else if( action.equals("com.LoginByOthers.abellstar") ){
                    // On a login-by-others broadcast, loading stops and a short toast is shown
                    // instead of a view message.
                    if( view != null ){
                        view.hideLoading();
                        Context presenterContext = LoginPresenterImpl.this.context;
                        Toast.makeText(presenterContext,presenterContext.getString(R.string.login_by_others),Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        filter = new IntentFilter();
        filter.addAction("com.TcpConnStateChange.abellstar");
        filter.addAction("com.NoticeChange.abellstar");
        filter.addAction("com.LoginByOthers.abellstar");
        // Registered once per presenter. release unregisters it, and unregistering twice
        // makes Android throw IllegalArgumentException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On Android 13 and later the receiver is registered as not exported, so it only takes
            // broadcasts from this app.
            context.registerReceiver(recever, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(recever, filter);
        }
    }


    private IntentFilter filter;
    private BroadcastReceiver recever;
    private ServiceBinderTool serviceBinder;
    @Override
    public void showNotice() {
        // Polls once a second until the notification binder is bound, with no retry limit other
        // than release clearing the handler. Once bound, it shows the cached notice if non-empty;
        // otherwise it asks the service to refresh and does not repost, so this call then shows
        // nothing.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if( notificationBinder != null ){
                    if(notificationBinder.getNoticeText() != null && ! notificationBinder.getNoticeText().equals("") ){
                        view.showMessage(notificationBinder.getNoticeText());
                    }else{
                        notificationBinder.refreshNotice();
                    }
                }else{
                    handler.postDelayed(this,1000);
                }
            }
        });

    }

    /**
     * Returns an empty string when both fields are filled, otherwise the message for the first
     * empty one. For example, an empty user name reports the user-name error even if the password
     * is empty too.
     */
    private String checkCredentials(String userName, String password) {
        String failure = "";
        if (userName.equals("")) {
            failure = context.getString(R.string.userNameCannotNull);
        } else if (password.equals("")) {
            failure = context.getString(R.string.passwordCannotNull);
        }
        return failure;
    }

    @Override
    public void login(String userName, String password) {
        // Loading is shown again on each retry. The validation failure path hides it here;
        // otherwise the connection broadcasts handled by the receiver hide it.
        view.showLoading();
        String failure = checkCredentials(userName,password);
        if( failure.equals("") ){
            // Auto-login is turned off before a manual login. Until backBinder is bound, the login
            // is tried again every half second.
            if( backBinder != null ){
                backBinder.setAutoLogin(false);
                backBinder.login(userName,password,false);
            }else{
                // The retry re-enters login, so the credentials are validated again each time;
                // release stops the loop by clearing the handler.
                handler.postDelayed(() -> login(userName, password), 500);
            }
        }else{
            view.hideLoading();
            view.showMessage(failure);
        }
    }

    @Override
    public void release() {
        // Unregistering first keeps broadcasts from reaching the view during teardown; pending
        // login and notice retries are then dropped before the services are unbound.
        context.unregisterReceiver(recever);
        handler.removeCallbacksAndMessages(null);
        serviceBinder.unbindAll();
    }
}
