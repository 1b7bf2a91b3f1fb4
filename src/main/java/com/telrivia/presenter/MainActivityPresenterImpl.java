/*
 * Drives the main screen. The constructor sets up the HTTP ServerApi, the local DataDao and the
 * preference store, binds the BLE, check and back services, and asks the server for a newer app
 * version. A network-restore broadcast or a call to refreshG1AndBabies starts a chain that
 * resolves the current user, settles the current baby, fetches the baby list and then syncs the
 * other babies' device lists one at a time on uiHandler. Scanned QR codes are decrypted and routed
 * to the favourite, camera, owner or login flows, whose callback classes read the package-private
 * fields such as view, localStore, dataRepository and failMessage directly. release must run to
 * drop pending handler work, the receiver and the service bindings.
 */
package com.telrivia.presenter;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import com.telrivia.R;
import com.telrivia.activity.BaseActivity;
import com.telrivia.activity.MainActivity;
import com.telrivia.bean.BabyBean;
import com.telrivia.bean.Interface.IPhoneAndDeviceBean;
import com.telrivia.bean.httpResponseBean.DefaultBabyBean;
import com.telrivia.bean.userbean;
import com.telrivia.config.NotificationChannels;
import com.telrivia.data.local.DataDao;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.http.HttpModelImpl;
import com.telrivia.http.ServerApi;
import com.telrivia.model.SharedPreferencesModel.PreferenceStore;
import com.telrivia.model.SharedPreferencesModel.SharedPreferencesModel;
import com.telrivia.presenter.contract.SwitchSettingView;
import com.telrivia.service.BackService;
import com.telrivia.service.CheckService;
import com.tool.LogHelper;
import com.tool.ServiceBinderTool;
import com.tool.crypto.AesCipher;
import com.tool.utils;
import core.session.UserSession;
import common.manager.cache.DeviceCacheManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SwitchSettingView, but the methods do main-screen work: refreshG1AndBabies refreshes G1 state and
 * baby data, release lets go of the handler, receiver and service bindings, and the switch methods
 * decide whether to show the notification-settings switch.
 */
public class MainActivityPresenterImpl implements SwitchSettingView {
    ServerApi dataRepository;
    Handler uiHandler;
    BroadcastReceiver networkReceiver;
    MainActivity view;
    Context context;
    DataDao localStore;
    IntentFilter receiverFilter;
    /**
     * Starts empty and is replaced in the constructor by R.string.fail. It is the alert text used
     * when the server or a QR payload gives no usable message.
     */
    String failMessage = "";
    PreferenceStore preferenceStore;
    utils utilsHelper;
    /**
     * Null until the check service binds. checkSettingsNeededOnBrand polls until it is set.
     */
    CheckService.LocalBinder checkStatus;
    private ServiceBinderTool serviceBinder;
    /**
     * Set when the back service binds. AddDeviceCallback checks it for null before it refreshes
     * connections.
     */
    BackService.BackServiceBinder backService;

    public MainActivityPresenterImpl(Context context, MainActivity view) {
        this.context = context;
        this.view = view;
        this.dataRepository = new HttpModelImpl();
        this.localStore = new DbModelImpl();
        this.utilsHelper = new utils();
        // Bound to the main looper, so the first-use tips, the brand-check polling and every
        // per-baby sync step run on the main thread. release clears all of them.
        this.uiHandler = new Handler(context.getMainLooper());
        this.preferenceStore = new SharedPreferencesModel(context);
        this.failMessage = context.getString(R.string.fail);
        this.serviceBinder = new ServiceBinderTool(context);
        // The BLE binding result is not kept; only the bind is requested.
        serviceBinder.bindBLEService(bleService -> {});
        serviceBinder.bindCheckService(binder -> {
            checkStatus = binder;
            // If the check service reports no connection at bind time, the network notice shows at
            // once. It uses notice id 1, the same id the receiver adds and clears.
            if (!binder.isConnected()) {
                view.addNotice(1, context.getString(R.string.networkerror2), null);
            }
        });
        serviceBinder.bindBackService(binder -> backService = binder);
        // A missing value counts as first use, as true does.
        Boolean isFirst = this.preferenceStore.getValue("isFirstUse", Boolean.class);
        if (isFirst == null || isFirst) {
            // The flag is set to false only after the tips have shown. If release removes this
            // callback within the 1000 ms, the flag stays true and the tips appear on the next
            // launch.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.showAddDeviceTips();
                    preferenceStore.putValue("isFirstUse", false, Boolean.class);
                }
            }, 1000);
        }
        // Deletes expired files under the AbellStar/log folder, where utils.writeLog puts them.
        LogHelper.getInstance().deleteExpiredLogs(utils.getLogDir(context));
        registerNetworkReceiver();
        dataRepository.fetchApkVersion(new ServerApi.DeviceStatusCallback() {
            @Override
            public void onApkVersion(boolean result, int newVersionCode, int force_code, String short_version, String update_ios, String updateLog, String update_android_400) {
                if (result) {
                    try {
                        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                        int nowCode = info.versionCode;
                        // Example: installed 40, server 45 and force_code 42. Since 45 > 40 an
                        // update exists, and 40 <= 42 makes it forced, so the user is logged out
                        // to the login screen with the update bundle. With force_code 38 the
                        // optional dialog shows instead.
                        if (newVersionCode > nowCode) {
                            // isChinese picks update_ios, otherwise updateLog. Literal backslash-n
                            // pairs from the server become real line breaks.
                            String updateMsg = utilsHelper.isChinese() ? update_ios : updateLog;
                            updateMsg = updateMsg.replace("\\n", "\n");
                            if (nowCode <= force_code) {
                                //强制更新
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("update", true);
                                bundle.putCharSequence("updateTitle", context.getString(R.string.abellstar_version) + short_version);
                                bundle.putCharSequence("updateMsg", updateMsg + "\n" + context.getString(R.string.force_update));
                                bundle.putInt("versionCode", newVersionCode);
                                ((BaseActivity) context).logoutToLogin(bundle);
                            } else {
                                //非强制更新
                                utils.showUpdateDialog(context, context.getString(R.string.abellstar_version) + short_version, updateMsg, newVersionCode, false);
                            }
                        }
                    } catch (Exception e) {
                        // A failure anywhere in the version handling, such as the package lookup
                        // or the cast of context to BaseActivity, only prints the trace, and no
                        // update prompt appears.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Handles the new-reply badge and network changes. It is registered once here and unregistered
     * in release.
     */
    private void registerNetworkReceiver() {
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("com.NewReplyMessage.abellstar")) {
                    view.showBadge();
                } else if (action.equals("com.networkStateChange.abellstar")) {
                    // A missing type extra gives -1, which falls to default and does nothing.
                    int type = intent.getIntExtra("type", -1);
                    switch (type) {
                        case 0:
                            //网络断开
                            Log.d("MainActivityPresenterIm", "onReceive: 网络断开");
                            view.addNotice(1, MainActivityPresenterImpl.this.context.getString(R.string.networkerror2), null);
                            break;
                        case 1:
                            //网络恢复
                            Log.d("MainActivityPresenterIm", "onReceive: 网络恢复");
                            // On reconnect, clears the network notice and then reruns refreshG1AndBabies to
                            // fetch G1 state, the default baby and devices again.
                            view.clearNotice(1);
                            refreshG1AndBabies();
                            view.refreshHomeFragment();//刷新显示的宝宝
                            break;
                        default:
                            break;
                    }
                }
            }
        };
        receiverFilter = new IntentFilter();
        receiverFilter.addAction("com.NewReplyMessage.abellstar");
        receiverFilter.addAction("com.networkStateChange.abellstar");
        // RECEIVER_NOT_EXPORTED exists from TIRAMISU onward and keeps other apps from delivering
        // these actions. Older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(networkReceiver, receiverFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(networkReceiver, receiverFilter);
        }
    }

    /**
     * Works only from stored data. It takes the session user, or failing that the stored user. If
     * the stored babies lack the user's current baby, it switches to the first baby, saves the
     * user in both session and store, and refreshes the home view. It then syncs the other babies'
     * devices. With no stored babies nothing happens.
     */
    private void syncCurrentBaby() {
        userbean currentUser = UserSession.getInstance().getUser();
        if (currentUser == null) {
            currentUser = localStore.getCurrentUser();
        }
        if (currentUser == null) {
            return;
        }
        List<BabyBean> babies = localStore.getBabies(currentUser.getUsername());
        if (babies != null && babies.size() > 0) {
            boolean isContainCurrentBaby = false;
            for (BabyBean bean : babies) {
                // A null curBabyId never matches. Example: stored babies [A, B] with curBabyId
                // null or C end with curBabyId A.
                if (currentUser.getCurBabyId() != null && bean.getBabyId().equals(currentUser.getCurBabyId())) {
                    view.setBabyName(bean.getBabyName());
                    isContainCurrentBaby = true;
                    break;
                }
            }
            if (!isContainCurrentBaby) {
                currentUser.setCurBabyId(babies.get(0).getBabyId());
                UserSession.getInstance().setUser(currentUser);
                localStore.saveUser(currentUser);
                view.setBabyName(babies.get(0).getBabyName());
                view.refreshHomeFragment();
            }
            syncDevicesForBabies(currentUser.getUsername(), currentUser.getCurBabyId(), babies);
        }
    }


    /**
     * Guide flag in the per-user preferences: 1 shows the guide, 2 means dismissed (written by
     * dismissG1Guide), and 0 means not set or reset.
     */
    @Override
    public void refreshG1AndBabies() {
        userbean currentUser = UserSession.getInstance().getUser();
        if (currentUser == null) {
            currentUser = localStore.getCurrentUser();
        }
        if (currentUser == null) {
            return;
        }
        // The preferences file is named after the username with mode 0, so the guide flag is kept
        // per user.
        SharedPreferences shareGuide = context.getSharedPreferences(currentUser.getUsername(), 0);
        int hasShowGuide = shareGuide.getInt("hadShowGuideEntryG1Main", 0);
        // Applies the cached G1 state before the server answers. The checkHasG1Bind result below
        // can override it.
        if (UserSession.getInstance().isG1Enabled()) {
            //开启G1功能
            view.setG1Visible(true);
            if (hasShowGuide == 1) {
                //显示引导动画
                view.showGuide();
            } else {
                view.dismissGuide();
            }
        }
        final String username = currentUser.getUsername();
        dataRepository.checkHasG1Bind(username, (success, message, data) -> {
            if (success) {
                // On success only the message "yes" turns G1 on. Any other message turns it off
                // and resets the guide flag to 0.
                boolean isG1 = message.equals("yes");
                UserSession.getInstance().setG1Enabled(isG1);
                view.setG1Visible(isG1);//开启G1
                if (isG1) {
                    if (hasShowGuide == 1) {//显示引导动画
                        view.showGuide();
                    } else if (hasShowGuide == 2) {
                        view.dismissGuide();
                    } else {
                        view.dismissGuide();
                    }
                } else {
                    SharedPreferences.Editor editor = shareGuide.edit();
                    editor.putInt("hadShowGuideEntryG1Main", 0);
                    editor.apply();
                    editor.clear();
                }
            }
        });
        // Runs before fetchDefaultBaby answers, so the baby name comes from stored data first;
        // syncBabies later corrects it from the server.
        syncCurrentBaby();
        dataRepository.fetchDefaultBaby(username, (success, message, data) -> {
            if (success) {
                // Only a default baby that has both a user id and a baby id leads to syncBabies. A
                // failed or incomplete answer stops here, leaving the local sync as the only one.
                if (data.getBaby() != null && data.getBaby().getUser_id() != null && data.getBaby().getBaby_id() != null) {
                    syncBabies(username, data.getBaby().getBaby_id(), data.getBaby().getUser_id());
                }
            }
        });
    }

    @Override
    public void dismissG1Guide() {
        // Needs a session user and does not fall back to the stored user. commit writes the flag 2
        // synchronously.
        if (UserSession.getInstance().getUser() != null) {
            SharedPreferences shareGuide = context.getSharedPreferences(UserSession.getInstance().getUser().getUsername(), 0);
            SharedPreferences.Editor editor = shareGuide.edit();
            editor.putInt("hadShowGuideEntryG1Main", 2);
            editor.commit();
            editor.clear();
        }
    }

    @Override
    public void release() {
        // A null token removes every pending runnable, including the first-use tips, the
        // brand-check polling and any queued sync step. Call this only once, because a second
        // unregisterReceiver throws IllegalArgumentException.
        uiHandler.removeCallbacksAndMessages(null);
        context.unregisterReceiver(networkReceiver);
        serviceBinder.unbindAll();
    }

    @Override
    public void refreshReplyBadge() {
        // A missing value or 0 hides the badge, and any count above 0 shows it.
        Integer hasNewUnreadReply = preferenceStore.getValue("hasNewUnreadReply", Integer.class);
        if (hasNewUnreadReply != null && hasNewUnreadReply > 0)
            view.showBadge();
         else
            view.hideBadge();
    }

    @Override
    public void checkSettingsNeeded(SwitchListener switchListener) {
        // isShow can only change from false to true after this line. The listener gets true if
        // notifications are off, if battery optimisation is not ignored (API 23+), or if the
        // important channel is set to IMPORTANCE_NONE (API 26+).
        boolean isShow = !view.isNotificationEnabled();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            boolean isIgnoring = pm.isIgnoringBatteryOptimizations(context.getPackageName());
            if (!isIgnoring) {
                isShow = true;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel(NotificationChannels.IMPORTANT_CHANNEL_ID);
            // A channel that has not been created yet does not force the switch.
            if (notificationChannel != null) {
                int importance = notificationChannel.getImportance();
                if (importance == NotificationManager.IMPORTANCE_NONE) {
                    isShow = true;
                }
            }
        }
        switchListener.onSwitchChanged(isShow);
    }


    /**
     * Same checks as checkSettingsNeeded plus the brand check. It retries every 1000 ms until the
     * check service binds, so the listener is called only once checkStatus is set.
     */
    @Override
    public void checkSettingsNeededOnBrand(SwitchListener switchListener) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (checkStatus == null) {
                    // Re-posts this same runnable. The polling ends only when checkStatus is set
                    // or when release clears the handler.
                    uiHandler.postDelayed(this, 1000);
                } else {
                    boolean isShow = false;
                    if (utils.isSpecialBrand(Build.BRAND)) {
                        if (checkStatus!=null){
                            // On a special brand, a count from 0 to 2 forces the switch. A count
                            // of 3 or more, or a negative count, leaves the result to the checks
                            // below.
                            if (checkStatus.getCount()>=0 && checkStatus.getCount()<3)
                                isShow = true;
                        }

                    }
                    if (!view.isNotificationEnabled()) {
                        isShow = true;
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                        boolean isIgnoring = pm.isIgnoringBatteryOptimizations(context.getPackageName());
                        if (!isIgnoring) {
                            isShow = true;
                        }
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        NotificationChannel notificationChannel = notificationManager.getNotificationChannel(NotificationChannels.IMPORTANT_CHANNEL_ID);
                        if (notificationChannel != null) {
                            int importance = notificationChannel.getImportance();
                            if (importance == NotificationManager.IMPORTANCE_NONE) {
                                isShow = true;
                            }
                        }
                    }
                    switchListener.onSwitchChanged(isShow);
                }

            }
        });
    }

    @Override
    public boolean containsIllegalCharacters(String nickName) {
        return utilsHelper.containsIllegalCharacters(nickName);
    }

    /**
     * 解析扫描到的二维码内容
     */
    @Override
    public void handleScannedQrCode(String value, String username) {
        try {
            Log.d("MainActivityPresenterIm", "judgeQRCode: 解密前");
            // If decryption throws, value keeps the raw scan text, and that text is parsed as JSON
            // as it is.
            value = AesCipher.decrypt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(value);
            Log.d("MainActivityPresenterIm", "judgeQRCode: 解密后");
            if (!jsonObject.has("type")) {
                // The alert shows the payload itself, or failMessage when the payload is empty.
                view.showAlert("".equals(value)? failMessage: value);
                return;
            }
            // type picks the flow: favorite, owner or authLogin. Any other value ends without an
            // alert.
            String type = jsonObject.getString("type");
            String authCode = "";
            String mac = "";
            String deviceNameType = "";
            // Optional keys default to empty strings and version 0, so a missing dn leads to the
            // alert branches below.
            int ver = 0;
            if (jsonObject.has("authCode")) {
                authCode = jsonObject.getString("authCode");
            }
            if (jsonObject.has("mac")) {
                mac = jsonObject.getString("mac");
            }
            if (jsonObject.has("dn")) {
                deviceNameType = jsonObject.getString("dn");
            }
            if (jsonObject.has("ver")){
                ver = jsonObject.getInt("ver");
            }
            int finalVer = ver;
            // A favorite diaper goes through sendAuthCode and a camera through sendCameraAuthCode. Both show
            // the favourite tab on success.
            if (type.equals("favorite")) {
                //收藏设备
                if (deviceNameType.equals("diaper")) {
                    addFavoriteDevice(authCode, username, mac);
                } else if (deviceNameType.equals("camera")) {
                    addAuthorDevice(authCode, username, mac);
                } else {
                    view.showAlert("".equals(value)? failMessage: value);
                }
            } else if (type.equals("owner")) {
                if (deviceNameType.equals("diaper")) {
                    // A mac containing a colon goes straight to the nickname dialog. Otherwise the
                    // server maps sn to a mac, which comes back in message. A version of 2 or
                    // higher passes true to the dialog.
                    if (mac != null && mac.contains(":")) {
                        view.showNicknameDialog(mac, ver>=2);
                    } else {
                        String sn = "";
                        if (jsonObject.has("sn")) {
                            sn = jsonObject.getString("sn");
                        }
                        if (sn == null || sn.equals("")) {
                            view.showAlert(failMessage);
                            return;
                        }
                        // ver is reassigned above, so it is not effectively final. This copy lets
                        // the anonymous callback read it.
                        final int finalVer1 = finalVer;
                        dataRepository.fetchMacBySnCode(username, sn, new ServerApi.ResultCallback() {
                            @Override
                            public void onResult(boolean result, String message) {
                                if (result) {
                                    view.showNicknameDialog(message, finalVer1 >=2);
                                } else {
                                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                } else {
                    view.showAlert("".equals(value)? failMessage: value);
                }
            } else if (type.equals("authLogin")) {
                // getString throws JSONException when loginKey is absent. The catch below then
                // shows the payload as an alert.
                String loginkey = jsonObject.getString("loginKey");
                autoLoginWithKey(loginkey, username);
            }
        } catch (JSONException e) {
            view.showAlert("".equals(value)? failMessage: value);
            e.printStackTrace();
        }
    }

    private void autoLoginWithKey(String loginkey, String username) {
        // On success a fixed success string is shown. On failure the second callback argument
        // carries the text to alert.
        dataRepository.verifyLoginKey(loginkey, username, "1", "abellstar", new ServerApi.DownloadCallback() {
            @Override
            public void onResult(boolean result, String weburl) {
                if (result) {
                    view.showAlert(view.getString(R.string.auto_device_login_success));
                } else {
                    view.showAlert(weburl);
                }
            }
        });
    }

    private void addAuthorDevice(String authCode, String username, String mac) {
        // The camera flow uses the simple callbacks, which keep mac but neither clear its
        // preference entry nor flag the device as new.
        dataRepository.sendCameraAuthCode(authCode, username, new AddAuthDeviceSimpleCallback(this, username, mac));
    }

    private void addFavoriteDevice(String authCode, String username, String mac) {
        // With this callback, the mac's preference entry is removed on success, and
        // AuthDeviceListCallback later flags that device as new.
        dataRepository.sendAuthCode(authCode, username, new AddAuthDeviceCallback(this, username, mac));
    }

    @Override
    public void addProbe(String nickName, String mac, boolean isStool) {
        // Reads the user from the local store, not the session. Without a user or a current baby
        // it returns silently. The mac becomes AddDeviceCallback's device name.
        userbean currentUser = localStore.getCurrentUser();
        if (currentUser == null || currentUser.getCurBabyId() == null) {
            return;
        }
        dataRepository.addProbe(currentUser.getUsername(), mac, nickName, isStool, currentUser.getCurBabyId(), new AddDeviceCallback(this, currentUser, mac, nickName, isStool));
    }

    private void syncBabies(String username, String baby_id, String userId) {
        // On failure it falls back to syncCurrentBaby, which works on stored data.
        dataRepository.fetchBabyList(username, (success, msg, data) -> {
            if (success) {
                // A null baby list on success stops here with no fallback.
                if (data.getBabyList() == null) {
                    return;
                }
                List<String> babyIds = new ArrayList<>();
                for (DefaultBabyBean.Baby baby : data.getBabyList()) {
                    babyIds.add(baby.getBaby_id());
                }
                userbean currentUser = UserSession.getInstance().getUser();
                if (currentUser == null) {
                    return;
                }
                boolean needChangeBaby = false;
                // Keeps the current baby if the server still lists it, otherwise switches to the
                // default baby_id. Example: curBabyId B with the server list [A, C] and default A
                // gives curBabyId A, and the home view refreshes.
                if (currentUser.getCurBabyId() == null || !babyIds.contains(currentUser.getCurBabyId())) {
                    currentUser.setCurBabyId(baby_id);
                    needChangeBaby = true;
                }
                currentUser.setUserId(userId);
                UserSession.getInstance().setUser(currentUser);
                if (needChangeBaby) {
                    view.refreshHomeFragment();//刷新显示的宝宝
                }
                // The user is saved even when the baby is unchanged, because userId was just
                // replaced.
                localStore.saveUser(currentUser);
                List<BabyBean> babies = new ArrayList<>();
                for (DefaultBabyBean.Baby baby : data.getBabyList()) {
                    babies.add(new BabyBean(null, username, baby.getBaby_id(), baby.getBaby_name(), baby.getGender(), baby.getImage_path(), baby.getBirth(), baby.getNo()));
                    if (baby.getBaby_id().equals(currentUser.getCurBabyId())) {
                        view.setBabyName(baby.getBaby_name());
                    }
                }
                // Builds fresh BabyBeans from the server list, with a null first argument, before
                // inserting them for this user.
                localStore.insertBabies(username, babies);
                syncDevicesForBabies(username, currentUser.getCurBabyId(), babies);
            } else {
                syncCurrentBaby();
            }
        });
    }

    private void syncDevicesForBabies(String username, String curBabyId, List<BabyBean> babies) {
        // One runnable walks the list one baby at a time, and the next step is posted only after
        // the previous request answers, so requests never overlap. The current baby is skipped.
        // Example: babies [A, B, C] with current B fetch A, skip B, then fetch C.
        Runnable run = new Runnable() {
            // The index lives inside this runnable, so each call starts its own walk at 0.
            int index = 0;

            @Override
            public void run() {
                if (index < babies.size()) {
                    String baby_id = babies.get(index).getBabyId();
                    if (!baby_id.equals(curBabyId)) {
                        dataRepository.syncDeviceList(username, baby_id, (result, message, phoneAndDevicesBeans, cameraDeviceBeans, probleEventBeanMap) -> {
                            if (result) {
                                // A null or empty server list leaves that baby's stored and cached
                                // devices untouched, but the walk still advances.
                                if (phoneAndDevicesBeans != null && phoneAndDevicesBeans.size() > 0) {
                                    localStore.updatePhoneDevices(username, baby_id, phoneAndDevicesBeans);
                                    DeviceCacheManager.getInstance().saveDevices(context, baby_id, phoneAndDevicesBeans);
                                }
                                index += 1;
                                uiHandler.post(this);
                            } else {
                                // On failure the cache is filled from that baby's stored device
                                // list instead.
                                List<IPhoneAndDeviceBean> iPhoneAndDeviceBeans = new ArrayList<>(localStore.getPhoneAndDevicesList(username, baby_id));
                                if (iPhoneAndDeviceBeans != null && iPhoneAndDeviceBeans.size() > 0) {
                                    DeviceCacheManager.getInstance().saveDevices(context, baby_id, new ArrayList<>(iPhoneAndDeviceBeans));
                                }
                                index += 1;
                                uiHandler.post(this);
                            }
                        });
                    } else if (index + 1 < babies.size()) {
                        index += 1;
                        uiHandler.post(this);
                    }
                }
            }
        };
        uiHandler.post(run);
    }

}
