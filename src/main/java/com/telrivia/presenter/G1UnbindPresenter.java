/*
 * Unbinds a G1 device from the signed-in user after a confirm dialog. When the server reports the
 * device online, a kind 503 message is sent over TCP, once at once and again 2.5 seconds later,
 * and the unbind proceeds only when the broadcast receiver sees that message come back before a 15
 * second timeout. When the device is offline, the server unbind runs directly. Both paths delete
 * the local record, clear the session's G1 flag if no devices remain, and open MainActivity. The
 * receiver and the handler share pendingMac and the pending callbacks, and release undoes the
 * registration and binding.
 */
package com.telrivia.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import com.telrivia.R;
import com.telrivia.activity.MainActivity;
import com.telrivia.activity.view.BaseDeviceView;
import com.telrivia.activity.view.ConfirmView;
import com.telrivia.bean.G1Bean;
import com.telrivia.bean.userbean;
import com.telrivia.data.local.DataDao;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.http.HttpModelImpl;
import com.telrivia.http.ServerApi;
import com.telrivia.presenter.contract.ContentCallback;
import com.telrivia.service.BackService;
import com.tool.ServiceBinderTool;

import java.util.List;

import core.session.UserSession;

public class G1UnbindPresenter implements ContentCallback {
    Context context;
    ConfirmView view;
    BackService.BackServiceBinder serviceBinder;
    ServerApi api;
    /**
     * Local store of bound G1 records per username.
     */
    DataDao g1Store;
    ServiceBinderTool binderTool;
    Handler handler;

    BroadcastReceiver unbindReceiver;
    /**
     * MAC of the device awaiting its TCP echo; set just before the first send so the receiver
     * knows which device to unbind.
     */
    String pendingMac;

    public G1UnbindPresenter(Context context, ConfirmView view){
        this.context = context;
        this.view = view;
        handler = new Handler(context.getMainLooper());
        api = new HttpModelImpl();
        g1Store = new DbModelImpl();
        binderTool = new ServiceBinderTool(context);
        // serviceBinder is null until the service connects; requestUnbind checks for that before
        // sending.
        binderTool.bindBackService(binder -> {
            serviceBinder = binder;
        });
        registerUnbindReceiver();
    }

    private void registerUnbindReceiver(){
        unbindReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                String action = intent.getAction();
                if( action.equals("com.G1TcpCallback.abellstar")){
                    boolean success = intent.getBooleanExtra("success", false);
                    String msg = intent.getStringExtra("msg");
                    String result = intent.getStringExtra("result");
                    if(success){
                        // Matches the raw %%-encoded text, so any successful broadcast containing
                        // this exact 503 message triggers the unbind.
                        if( msg!=null && msg.contains("{%%kind%%:503}")){
                            // The echo came in time, so the resend and the failure toast are cancelled.
                            handler.removeCallbacksAndMessages(null);
                            userbean user = UserSession.getInstance().getUser();
                            String mac = pendingMac;

                            // Without a session user or a pending MAC there is nothing to unbind,
                            // so the failure toast is shown and the dialog closed.
                            if(user == null || mac == null){
                                Toast.makeText(context,
                                        R.string.activity_g1_setting_unbind_fail,
                                        Toast.LENGTH_SHORT)
                                        .show();
                                view.hideWaitDialog();
                                return;
                            }

                            // Unbinds the MAC passed to requestUnbind.
                            api.unbindG1(user.getUsername(), mac,
                                    (success1, msg1, response) -> {
                                view.hideWaitDialog();
                                if (success1) {
                                    g1Store.deleteG1Bean(user.getUsername(), mac);
                                    List<G1Bean> bindG1Beans = g1Store.getG1Beans(user.getUsername());
                                    // A null or empty list means the user has no G1 left, so the
                                    // session flag is turned off.
                                    if (bindG1Beans == null || bindG1Beans.size() == 0) {
                                        UserSession.getInstance().setG1Enabled(false);
                                    }
                                    context.startActivity(new Intent(context, MainActivity.class));
                                } else {
                                    Toast.makeText(context, msg1, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.G1TcpCallback.abellstar");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(unbindReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(unbindReceiver, filter);
        }
    }

    /**
     * Chooses the unbind path from the device's online flag; an online device must echo the TCP
     * message first, an offline one is unbound on the server at once.
     */
    private void requestUnbind( String username, String mac){
        view.showWaitDialog("");
        api.fetchG1Status(username, mac,
                (success, msg, response) -> {
            if (success) {
                if( response.getG1Status().getOnine()==1 ){
                    if(serviceBinder !=null){
                        pendingMac = mac;
                        serviceBinder.sendTcpMessage(mac,"{%%kind%%:503}");
                        // The second send covers a lost first message; both the resend and the
                        // timeout are cleared when the echo arrives.
                        handler.postDelayed(()-> serviceBinder.sendTcpMessage(mac,"{%%kind%%:503}"), 2500);
                        handler.postDelayed(unbindTimeout, 15000);
                    }else{
                        // If the service is not bound yet, the dialog closes with no message and
                        // nothing is sent.
                        view.hideWaitDialog();
                    }
                } else {
                    api.unbindG1(username, mac, (success1, msg1, response1) -> {
                        view.hideWaitDialog();
                        if(success1){
                            g1Store.deleteG1Bean(username, mac);
                            List<G1Bean> bindG1Beans = g1Store.getG1Beans(username);
                            if(bindG1Beans == null||bindG1Beans.size()==0){
                                UserSession.getInstance().setG1Enabled(false);
                            }
                            this.context.startActivity(new Intent(this.context, MainActivity.class));
                        }else{
                            Toast.makeText(this.context, msg1,Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } else {
                view.hideWaitDialog();
                Toast.makeText(this.context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shown when no echo arrives within 15 seconds of the first send.
     */
    private final Runnable  unbindTimeout = () -> {
        Toast.makeText(context, R.string.activity_g1_setting_unbind_fail, Toast.LENGTH_SHORT).show();
        this.view.hideWaitDialog();
    };

    /**
     * Opens the Wi-Fi settings whenever the status request succeeds, whatever the online flag
     * says; a failed request only toasts its message.
     */
    @Override
    public void checkG1Online(String from) {
        view.showWaitDialog("");
        api.fetchG1Status(UserSession.getInstance().getUser().getUsername(), from,
                (success, msg, resp )->{
                    this.view.hideWaitDialog();
                    if (success){
                        view.openWifiSettings();
                    }
                    else {
                        Toast.makeText(this.context, msg, Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    /**
     * The dialog's confirm button starts requestUnbind for the given MAC; cancel does nothing.
     */
    @Override
    public void confirmUnbind(String from, String content) {
        view.showConfirmDialog( null,
                this.context.getString(R.string.activity_g1_setting_confirm_unbind),
                this.context.getString(R.string.ok),
                this.context.getString(R.string.cancel),
                new BaseDeviceView.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        requestUnbind(UserSession.getInstance().getUser().getUsername(), from);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    public void release() {
        binderTool.unbindAll();
        context.unregisterReceiver(unbindReceiver);
        // Clears the resend and the timeout, so neither can fire after the receiver is gone.
        handler.removeCallbacksAndMessages(null);
    }
}
