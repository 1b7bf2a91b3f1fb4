/*
 * Drives adding gateways and probes, and reacts to session and network events on a device screen.
 * The constructor picks the current user from the session or the database, starts binding four
 * services asynchronously and registers one broadcast receiver. Each service binder stays null
 * until its bind callback runs, so every use checks for null first. addGateway and addProbe ask
 * the server whether a MAC is already bound. sendWifiInfo hands Wi-Fi credentials to the gateway
 * service, which reports progress back through the receiver, and addDevice registers a probe and
 * rewrites its local records. release must be called to unbind the services and unregister the
 * receiver.
 */
package com.telrivia.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.telrivia.APP.MyApplication;
import com.telrivia.R;
import com.telrivia.activity.CollectDataActivity;
import com.telrivia.activity.LoginActivity;
import com.telrivia.activity.MainActivity;
import com.telrivia.activity.ProbleSettingActivity;
import com.telrivia.activity.view.BaseDeviceView;
import com.telrivia.bean.AutoFindDeviceBean;
import com.telrivia.bean.PhoneAndDevicesBean;
import com.telrivia.bean.probleSettingBean;
import com.telrivia.bean.userbean;
import com.telrivia.data.local.DataDao;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.http.HttpModelImpl;
import com.telrivia.http.ServerApi;
import com.telrivia.presenter.contract.AutoFindCallback;
import com.telrivia.model.SharedPreferencesModel.PreferenceStore;
import com.telrivia.model.SharedPreferencesModel.SharedPreferencesModel;
import com.telrivia.service.BLEGatewayService;
import com.telrivia.service.BLEService;
import com.telrivia.service.BackService;
import com.telrivia.service.NotificationService;
import com.tool.ServiceBinderTool;
import com.tool.TaskScheduler;
import com.tool.utils;

import core.session.UserSession;
import common.manager.cache.DeviceCacheManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DevicePresenter implements AutoFindCallback {
    /**
     * Snapshot taken in the constructor and again in refreshSession; addDevice relies on it for
     * the owner and the current baby id.
     */
    userbean currentUser;
    private DataDao dataDao;
    private BaseDeviceView view;
    private BLEService.BleBinder bleService;
    private Context context;

    private Handler mainHandler;

    private TaskScheduler taskHelper;

    /**
     * Keyed by MAC; the receiver only reloads entries that are already present.
     */
    private Map<String, probleSettingBean> probleSettings;

    private BLEGatewayService.GatewayBinder bleGatewayService;

    private BackService.BackServiceBinder backService;

    private utils putil;
    private ServerApi cloudApi;
    private IntentFilter gatewayFilter;
    private BroadcastReceiver gatewayStateReceiver;
    private NotificationService.NotificationBinder notificationService;

    /**
     * Handles every action added to gatewayFilter below, all on the main thread that delivers
     * broadcasts.
     */
    private void setupReceiver() {
        gatewayStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("com.ProbleSettingBeanChange.abellstar")) {
                    Log.d("basePresenterImpl", "onReceive: 设置参数改变");
                    String mac = intent.getStringExtra("mac");
                    // Unknown MACs are ignored, so the map never gains keys from this broadcast.
                    if (probleSettings.containsKey(mac)) {
                        probleSettingBean bean = prefsStore.getValue(mac, probleSettingBean.class);
                        probleSettings.put(mac, bean);
                    }
                } else if (action.equals("com.LoginByOthers.abellstar")) {
                    Log.d("basePresenterImpl", "onReceive: 设备被挤下线");
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("haveMessage", true);
                    bundle.putCharSequence("message", context.getResources().getString(R.string.login_by_others));
                    // Forced logout reuses onAutoFindResult, passing a bundle with a message for
                    // the login screen.
                    onAutoFindResult(bundle);
                } else if (action.equals("com.LoginStateError.abellstar")) {
                    Log.d("basePresenterImpl", "onReceive: 设备登录状态有误");
                    // Skipped when the login screen is already on top, so a second error does not
                    // log out again. A missing reason falls back to a generic string.
                    if (MyApplication.getInstance().getTopActivity().getClass() != LoginActivity.class) {
                        String reason = intent.getStringExtra("reason");
                        if (reason == null) {
                            reason = context.getResources().getString(R.string.login_state_error);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("haveMessage", true);
                        bundle.putCharSequence("message", reason);
                        onAutoFindResult(bundle);
                    }
                } else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                    NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    // A disconnect refreshes the Wi-Fi name at once, and a connect waits 2000 ms.
                    // Removing the pending callback first keeps at most one refresh queued.
                    if (networkInfo.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                        mainHandler.removeCallbacks(refreshRunnable);
                        mainHandler.post(refreshRunnable);
                    } else if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                        mainHandler.removeCallbacks(refreshRunnable);
                        mainHandler.postDelayed(refreshRunnable, 2000);
                    }
                } else if (action.equals("com.BleGatewayStateChange.abellstar")) {
                    // 网关的状态发生改变
                    int code = intent.getIntExtra("code", 0);
                    String msg = intent.getStringExtra("msg");
                    if (msg == null)
                        msg = "";
                    // Gateway progress is acted on only while the view is sending Wi-Fi. A
                    // negative code re-enables input and shows msg, and code 6 with a logged-in
                    // user runs the completion steps.
                    if (view.isSendingWifi()) {
                        if (code < 0) {
                            view.reenableWifiInput();
                            Toast.makeText(DevicePresenter.this.context, msg, Toast.LENGTH_SHORT).show();
                        } else if (code == 6 && UserSession.getInstance().getUser() != null) {
                            final userbean user = UserSession.getInstance().getUser();
                            cloudApi.fetchG1Devices(user.getUsername(), (success, message, bean) -> {
                                SharedPreferences sp = DevicePresenter.this.context.getSharedPreferences(user.getUsername(), 0);
                                SharedPreferences.Editor editor = sp.edit();
                                // The stored flag is 1 only when the fetch succeeds and returns
                                // exactly one G1 device. For example, a failed fetch or two
                                // devices store 2.
                                if (!success || bean.getG1Devices() == null || bean.getG1Devices().size() != 1) {
                                    editor.putInt("hadShowGuideEntryG1Main", 2);
                                } else {
                                    editor.putInt("hadShowGuideEntryG1Main", 1);
                                }

                                editor.commit();
                                editor.clear();

                                // Marks the session for a refresh, then closes both dialogs and
                                // opens the gateway-added screen.
                                UserSession.getInstance().setNeedRefresh(true);
                                view.dismissFoundDeviceDialog();
                                view.reenableWifiInput();
                                view.dismissWifiDialog();
                                view.openGatewayAdded();
                            });
                        }
                    }
                } else if (action.equals("com.FoundDeviceHadClick.abellstar")) {
                    // 发现该设备的提示被点击
                    Serializable serializable = intent.getSerializableExtra("bean");
                    // instanceof is false for null, so only a real AutoFindDeviceBean reaches the
                    // view.
                    if (serializable != null && serializable instanceof AutoFindDeviceBean) {
                        AutoFindDeviceBean bean = (AutoFindDeviceBean) serializable;
                        view.addAutoFindDevice(bean);
                    }
                }
            }
        };

        // 注册广播
        gatewayFilter = new IntentFilter();
        gatewayFilter.addAction("com.ProbleSettingBeanChange.abellstar");
        gatewayFilter.addAction("com.LoginByOthers.abellstar");
        gatewayFilter.addAction("com.LoginStateError.abellstar");
        gatewayFilter.addAction("com.FoundDeviceHadClick.abellstar");
        gatewayFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        gatewayFilter.addAction("com.BleGatewayStateChange.abellstar");
        // From Android 13 the receiver must declare that it is not exported, so other apps cannot
        // send it broadcasts; system broadcasts such as the Wi-Fi state still arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(gatewayStateReceiver, gatewayFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(gatewayStateReceiver, gatewayFilter);
        }
    }

    private PreferenceStore prefsStore;

    /**
     * Must run on a thread whose context gives a main looper. Binding is asynchronous, so the
     * service fields may still be null right after construction.
     */
    public DevicePresenter(BaseDeviceView view, Context context) {
        this.context = context;
        this.view = view;
        dataDao = new DbModelImpl();
        cloudApi = new HttpModelImpl();
        putil = new utils();
        prefsStore = new SharedPreferencesModel(this.context);
        probleSettings = new HashMap<>();

        // Prefers the in-memory session user and reads the database only when the session is
        // empty.
        currentUser = UserSession.getInstance().getUser();
        if (currentUser == null) {
            currentUser = dataDao.getCurrentUser();
        }

        mainHandler = new Handler(context.getMainLooper());
        taskHelper = new TaskScheduler();

        serviceBinder = new ServiceBinderTool(context);
        serviceBinder.bindBackService(binder -> backService = binder);
        serviceBinder.bindBLEService(bleBinder -> {
            bleService = bleBinder;
            bleService.runWhenCloudReady(cloud -> {
            });
        });
        serviceBinder.bindNotificationService(notificationBinder -> notificationService = notificationBinder);
        serviceBinder.bindGatewayService(gatewayBinder -> bleGatewayService = gatewayBinder);

        setupReceiver();
    }

    @Override
    public void addGateway(AutoFindDeviceBean bean) {
        view.showWaitDialog("");
        cloudApi.checkG1BeenBound(bean.getMac(), (success, msg, responseBean) -> {
            if (success) {
                view.showWifiPasswordDialog(bean.getMac(), bean.getHardwareVer());
            } else {
                // In test mode the MAC is stripped from the server message before it is shown.
                if (putil.isTestMode()) {
                    msg = msg.replace(bean.getMac(), "");
                }
                view.showConfirmDialog(null, msg, context.getString(R.string.ok), null, null);
            }
            view.hideWaitDialog();
        });
    }

    /**
     * Kept as one instance so removeCallbacks in the receiver and in release can cancel a queued
     * refresh.
     */
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            view.refreshWifiName();
        }
    };
    private ServiceBinderTool serviceBinder;

    /**
     * Call once: unregisterReceiver throws IllegalArgumentException if the receiver is no longer
     * registered.
     */
    public void release() {
        // 释放所有服务绑定
        serviceBinder.unbindAll();
        // 其他清理操作
        context.unregisterReceiver(gatewayStateReceiver);
        taskHelper.cancelAll();
        mainHandler.removeCallbacks(refreshRunnable);
    }

    public NotificationService.NotificationBinder getNotificationService() {
        return notificationService;
    }

    /**
     * Reloads the user from the database. If none is found, it disconnects BLE, logs the back
     * service out and returns to login without a message; otherwise it renews the back service
     * login with the stored credentials.
     */
    public void refreshSession() {
        currentUser = dataDao.getCurrentUser();
        if (currentUser == null) {
            putil.writeLog(context, "basePresenterImpl", "用户名获取失败，回到登录界面");
            // 此时需要重新登录
            if (bleService != null) {
                bleService.disconnectAll();
            }

            if (backService != null) {
                backService.logout();
            }
            view.logoutToLogin(null);
        } else {
            if (backService != null) {
                // 更新后台的自动登录
                backService.login(currentUser.getUsername(), currentUser.getPassword(), true);
            }
        }
    }

    public void stopGatewayScan() {
        if (bleGatewayService != null) {
            bleGatewayService.cancelConfigure();
        }
    }

    @Override
    public void onAutoFindResult(Bundle bundle) {
        // 此时需要重新登录
        if (bleService != null) {
            bleService.disconnectAll();
        }

        dataDao.clearLastLogin();

        if (backService != null) {
            backService.logout();
        }

        view.logoutToLogin(bundle);
    }

    /**
     * Returns silently, with no dialog, when there is no user or no current baby. A deviceType of
     * 2 or more is sent and stored as a stool device.
     */
    public void addDevice(String mac, String nickname, int deviceType, int index) {
        if (currentUser == null || currentUser.getCurBabyId() == null) {
            return;
        }

        view.showWaitDialog(null);
        cloudApi.addProbe(currentUser.getUsername(), mac, nickname, deviceType >= 2, currentUser.getCurBabyId(), new ServerApi.SwitchCallback() {
            @Override
            public void onResult(boolean success, String message) {
                view.hideWaitDialog();
                if (success) {
                    view.dismissFoundDeviceDialog();
                    PhoneAndDevicesBean bean = new PhoneAndDevicesBean();
                    bean.setOwner(currentUser.getUsername());
                    bean.setName(mac);
                    bean.setNickName(nickname);
                    bean.setIsStool(deviceType >= 2 ? 1 : 0);
                    bean.setIsNewAdd(1);
                    bean.setBabyId(currentUser.getCurBabyId());
                    // Drops any favourite, cache and preference data for this MAC before saving
                    // the new binding, so old settings are not carried over.
                    dataDao.deleteFavouriteDevice(currentUser.getUsername(), mac);
                    DeviceCacheManager.getInstance().removeDevice(context, mac);
                    prefsStore.removeValue(mac);
                    dataDao.updateDeviceBinding(currentUser.getUsername(), currentUser.getCurBabyId(), bean);
                    DeviceCacheManager.getInstance()
                            .addDevice(context, currentUser.getCurBabyId(), bean);
                    boolean isWarringFaceOpen = false;
                    // Only a ProbleSettingActivity context can report that a tester has joined;
                    // any other context counts as false.
                    if (context instanceof ProbleSettingActivity) {
                        isWarringFaceOpen = ((ProbleSettingActivity) context).isTesterJoined();
                    }

                    // Example: deviceType 3 in test mode with no tester opens data collection for
                    // the MAC; deviceType 2, or any type outside test mode, shows the success
                    // dialog.
                    if (deviceType >= 3 && putil.isTestMode() && !isWarringFaceOpen) {
                        Intent intent = new Intent(context, CollectDataActivity.class);
                        intent.putExtra("mac", mac);
                        context.startActivity(intent);
                    } else {
                        final boolean finalIsOpen = isWarringFaceOpen;
                        view.showConfirmDialog("", context.getString(R.string.add_device_success, mac), context.getString(R.string.ok), context.getString(R.string.cancel), new BaseDeviceView.DialogCallback() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onConfirm() {
                                // Confirming leaves for MainActivity unless it is already the
                                // context or a tester has joined.
                                if (!(context instanceof MainActivity) && !finalIsOpen) {
                                    context.startActivity(new Intent(context, MainActivity.class));
                                }
                            }
                        });
                    }

                    // 新增设备
                    Intent intent = new Intent();
                    // Sent after either branch so that device lists elsewhere can reload.
                    intent.setAction("com.DeviceListAdd.abellstar");
                    context.sendBroadcast(intent);

                    // 刷新后台连接集合
                    if (backService != null) {
                        backService.refreshConnections(true);
                    }
                } else {
                    // Failure keeps the found-device dialog open until the user confirms this
                    // message.
                    view.showConfirmDialog(null, message, context.getString(R.string.ok), null,
                            new BaseDeviceView.DialogCallback() {
                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onConfirm() {
                                    view.dismissFoundDeviceDialog();
                                }
                            });
                }
            }
        });
    }

    /**
     * 发送wifi信息给设备
     */
    public void sendWifiInfo(String wifiName, String password) {
        // Without a bound gateway service the input is re-enabled at once, and no broadcast
        // progress will follow.
        if (bleGatewayService == null) {
            view.reenableWifiInput();
            return;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            // Passes the current connection info along with the typed network name and password.
            WifiInfo info = wifiManager.getConnectionInfo();
            bleGatewayService.connectAndConfigure(wifiName, info, password);
        } else {
            view.reenableWifiInput();
        }
    }

    @Override
    public void addProbe(AutoFindDeviceBean bean) {
        view.showWaitDialog("");
        cloudApi.checkE1BeenBound(bean.getMac(), (success, msg, res) -> {
            if (success) {
                view.askProbeNickname(bean.getMac(), bean.getHardwareVer(), bean.getConnecter());
            } else {
                if (putil.isTestMode()) {
                    msg = msg.replace(bean.getMac(), "");
                }
                view.showConfirmDialog(null, msg, context.getString(R.string.ok), null, null);
            }
            view.hideWaitDialog();
        });
    }
}
