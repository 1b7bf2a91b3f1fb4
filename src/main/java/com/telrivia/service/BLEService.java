/*
 * Runs as an Android service that keeps a user's BLE probes connected, tracked and reported. A
 * repeating scan on a main-looper Handler matches advertised addresses against the own and
 * authorized device lists, whose bean names hold macs, and auto-connects eligible probes. A
 * connect status listener then sends a timed series of commands, fills the shared per-mac
 * deviceInfos map and broadcasts state changes, while parsed probe events are broadcast, stored,
 * queued for TCP resend and uploaded. FirmwareUpgrader drives a message-based upgrade that pauses
 * scanning and RSSI polling, streams the image in 16-byte blocks from a worker thread and restarts
 * monitoring when it ends; other components reach all of this through BleBinder.
 */
package com.telrivia.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.telrivia.APP.MyApplication;
import com.telrivia.R;
import com.telrivia.bean.Interface.IPhoneAndDeviceBean;
import com.telrivia.bean.ProbleBleInforBean;
import com.telrivia.bean.TCPResendProbleEventBean;
import com.telrivia.bean.probleEventBean;
import com.telrivia.bean.probleNormalDataBean;
import com.telrivia.bean.probleSettingBean;
import com.telrivia.bean.userbean;
import com.telrivia.config.NotificationChannels;
import com.telrivia.location.LocationService;
import com.telrivia.model.SharedPreferencesModel.PreferenceStore;
import com.telrivia.model.SharedPreferencesModel.SharedPreferencesModel;
import com.telrivia.ble.BleCommands;
import com.telrivia.ble.BleUuids;
import com.telrivia.ble.BluetoothClientHolder;
import com.telrivia.data.local.DataDao;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.http.HttpModelImpl;
import com.telrivia.http.ServerApi;
import com.inuker.bluetooth.library.beacon.Beacon;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleReadRssiResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.tool.ServiceBinderTool;
import com.tool.TaskScheduler;
import com.tool.device2.EventParser;
import com.tool.dataTool.dataTool;
import com.tool.dataTool.nowUsageTool;
import com.tool.dataTool.rssiTool;
import com.tool.utils;

import core.session.UserSession;
import common.manager.cache.DeviceCacheManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BLEService extends Service {

    /**
     * Created with the service, so onBind and the service's own code (scan pass, timer task,
     * receiver) share this one binder instance.
     */
    BleBinder binder = new BleBinder();
    utils logger = new utils();

    ScheduleController scheduler;
    FirmwareUpgrader firmwareUpgrader;


    /**
     * A mac in this list is skipped by the scan's auto-connect. connectDevice removes the mac
     * before connecting and the connect response removes it again; addConnectingDevice,
     * disconnectAll and the upgrader's reconnect add to it, so a probe being handled elsewhere is
     * not grabbed by the next scan pass.
     */
    ArrayList<String> connectingMacs = new ArrayList<>();
    /**
     * Holds macs whose link reported status 16, added once per mac and removed on status 32.
     * connectDevice refuses new connections once it holds five entries, and getConnectedMacs hands
     * out this list itself rather than a copy.
     */
    ArrayList<String> connectedMacs = new ArrayList<>();
    /**
     * Per-mac probe state. connectDevice puts a fresh bean on a successful connect, notifications
     * and events update it, and a disconnect drops it only when getDataFrom() is 0; refreshDevices
     * swaps entries with other getDataFrom() values for the cloud service's map, so local BLE
     * entries and cloud entries share this one map.
     */
    Map<String, ProbleBleInforBean> deviceInfos = new HashMap<>();
    DataDao userRepository = new DbModelImpl();
    ServerApi cloudUploader = new HttpModelImpl();
    PreferenceStore preferences;
    /**
     * getName() of these beans is compared with scan addresses and used as a mac everywhere, so
     * the list effectively holds macs the user may connect; loadUserDevices and the device-list
     * broadcast refill it.
     */
    List<IPhoneAndDeviceBean> ownDevices = new ArrayList<>();

    /**
     * Kept apart from ownDevices because event handling and firmware-info parsing pass isNew, true
     * for macs outside ownDevices, to the repository lookup.
     */
    List<IPhoneAndDeviceBean> authorizedDevices = new ArrayList<>();

    private ServiceBinderTool serviceBinder;
    LocationService.LocationBinder locationService;
    private CloudService.CloudBinder cloudService;
    BackService.BackServiceBinder backService;
    private BroadcastReceiver receiver;
    private IntentFilter receiverFilter;
    /**
     * Set by each scan pass from the repository's current user; the pass ends early while it is
     * null or empty.
     */
    String username;

    private rssiTool rssiReader;
    private nowUsageTool usageTracker;
    probleNormalDataBean normalData;

    dataTool dataStore;
    Handler handler;
    EventParser eventProcessor;

    /**
     * Each run schedules one readRssi per connected mac, the n-th at n × 800 ms, so three devices
     * are read at 800, 1600 and 2400 ms, and then reposts itself after rssiPollInterval.
     */
    private Runnable rssiPollTask = new Runnable() {
        @Override
        public void run() {
            int index = 0;

            for (final String mac : connectedMacs) {
                index++;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        Log.d("BLEService", "run:read rssi: " + mac);
                        BluetoothClientHolder.getClient().readRssi(mac, new BleReadRssiResponse() {
                            @Override
                            public void onResponse(int code, Integer data) {
                                if (code == 0) {
                                    // A non-zero code drops the reading for that round.
                                    rssiReader.recordRssi(mac, data);
                                }
                            }
                        });


                    }
                }, 4 * index * 200);// staggered so the devices are not read at the same time

            }

            // The repost happens whatever the number of connected macs, so polling keeps its 16 s
            // cadence even with none connected, until stopRssiPolling removes it.
            handler.postDelayed(rssiPollTask, rssiPollInterval);

        }
    };
    private int rssiPollInterval = 1000 * 16;
    /**
     * Every 3 s hands the live deviceInfos map to updateNowUsage; ScheduleController.init starts
     * it and stopAll removes it.
     */
    private final Runnable usagePollTask = new Runnable() {
        @Override
        public void run() {
            usageTracker.updateNowUsage(deviceInfos);
            handler.postDelayed(this, 3000L);
        }
    };

    /**
     * One scan pass. It needs a current user with a non-empty username and otherwise returns
     * without posting another pass, so scanning then waits until startScan is called again. Each
     * pass creates its own SearchResponse; its stopped and canceled callbacks post the next pass 4
     * s later while keepScanning is true.
     */
    private final Runnable scanTask = new Runnable() {
        @Override
        public void run() {

            if (userRepository.getCurrentUser() == null) return;

            username = userRepository.getCurrentUser().getUsername();
            if (username == null || username.equals("")) return;
            com.inuker.bluetooth.library.search.response.SearchResponse searchResponse = new com.inuker.bluetooth.library.search.response.SearchResponse() {
                // Lives for one pass only: a mac requested during this pass is not requested again
                // until a later pass builds a new queue.
                ArrayList<String> connectQueue = new ArrayList<>();
                List<String> nameList = new ArrayList<>();

                @Override
                public void onDeviceFounded(SearchResult device) {
                    Log.d("BLEService", "onDeviceFounded: 扫描到:" + device.getAddress());
                    // Listeners see every result, including devices that the checks below reject.
                    for (ScanListener streamListener : scanListeners.values()) {
                        streamListener.onDeviceFound(device);
                    }

                    // connection state bits of the advertisement, -1 when the record is too short
                    Beacon scanRecord = new Beacon(device.scanRecord);
                    int state;
                    if (scanRecord.mItems.size() >= 4 && scanRecord.mItems.get(3).bytes.length >= 3) {
                        // Keeps bits 5 and 6 of the third byte of the fourth advertisement item;
                        // only 0 leads to an auto-connect. A byte of 0x1F masks to 0 and the probe
                        // is eligible; 0x25 masks to 0x20 and is taken as held by another host.
                        state = scanRecord.mItems.get(3).bytes[2] & 0x60;
                    } else {
                        state = -1;
                    }

                    // The list is rebuilt for every result, so changes made by the device-list
                    // broadcast apply at once; an address absent from both lists is ignored.
                    List<IPhoneAndDeviceBean> allBeans = new ArrayList<>();
                    allBeans.addAll(ownDevices);
                    allBeans.addAll(authorizedDevices);
                    nameList.clear();
                    for (IPhoneAndDeviceBean bean : allBeans) {
                        nameList.add(bean.getName());
                    }
                    if (!nameList.contains(device.getAddress())) {
                        Log.d("BLEService", "onDeviceFounded: 未添加： " + device.getAddress());
                        return;
                    }

                    // Checked before the settings, so a mac marked here is skipped even when
                    // auto-connect is enabled for it.
                    if (connectingMacs.contains(device.getAddress())) {
                        Log.d("BLEService", "onDeviceFounded: 不会自动连接: " + device.getAddress());
                        logger.writeLog(BLEService.this, "BLEService", "onDeviceFounded: 不会自动连接: " + device.getAddress());
                        return;
                    }

                    // A null setting, found in neither the session nor preferences, counts as
                    // auto-connect allowed; only an explicit false stops it.
                    probleSettingBean deviceSetting = getDeviceSetting(device.getAddress());
                    if (deviceSetting != null && !deviceSetting.isAutoBluetooth()) {
                        Log.d("BLEService", "onDeviceFounded: 不会自动连接: " + device.getAddress());
                        return;
                    }

                    // Already linked to this phone: nothing more is done for it in this pass.
                    if (connectedMacs.contains(device.getAddress())) {
                        Log.d("BLEService", "onDeviceFounded: 已连接上: " + device.getAddress());
                    } else {
                        if (state != 0) {
                            if (state == -1) Log.d("BLEService", "onDeviceFounded: 广播包读取失败，本机不连接:" + device.getAddress());
                            else Log.d("BLEService", "onDeviceFounded: 已经有另一主机连接设备,本机不连接:" + device.getAddress());
                            // When another host holds the probe or the record could not be read, a
                            // mac without a deviceInfos entry is connected through the cloud
                            // service instead, so its data can reach deviceInfos through
                            // refreshDevices.
                            if(!deviceInfos.containsKey(device.getAddress())&&cloudService != null){
                                cloudService.connectCloud(device.getAddress(), true, 0);
                            }
                        } else {
                            // During either upgrade phase the scan leaves eligible probes alone,
                            // so the upgrader's own disconnect and reconnect steps are not
                            // disturbed.
                            if (firmwareUpgrader.isUpgrading()){
                                Log.d("BLEService", "onDeviceFounded: 固件升级前期，不自动连接: " + device.getAddress());
                                return;
                            }
                            if (firmwareUpgrader.isConnecting()) {
                                Log.d("BLEService", "onDeviceFounded: 固件升级中，不自动连接: " + device.getAddress());
                                return;
                            }
                            logger.writeLog(BLEService.this, "BLEService", "onDeviceFounded: 自动连接: " + device.getAddress());
                            // The mac joins the queue whether or not a connect was started, so a
                            // probe whose client state is not 0 is not retried in this pass
                            // either.
                            if (!connectQueue.contains(device.getAddress())) {
                                if (binder.getConnectState(device.getAddress()) == 0) {
                                    binder.connectDevice(device.getAddress());
                                }
                                connectQueue.add(device.getAddress());// avoids repeated connect requests for one device
                            }
                        }
                    }

                }

                @Override
                public void onSearchStopped() {
                    for (ScanListener streamListener : scanListeners.values()) {
                        streamListener.onStop();
                    }
                    if (keepScanning) {
                        // removeCallbacks before postDelayed keeps at most one pending pass on the
                        // handler.
                        handler.removeCallbacks(scanTask);
                        handler.postDelayed(scanTask, 4000);
                    }else{
                        logger.writeLog(BLEService.this, "BLEService", "onSearchStopped: 固件升级或添加设备中，后台扫描暂停");
                    }
                }

                @Override
                public void onSearchStarted() {
                    for (ScanListener streamListener : scanListeners.values()) {
                        streamListener.onStart();
                    }
                }

                @Override
                public void onSearchCanceled() {
                    // A canceled search is treated like a stopped one: another pass follows 4 s
                    // later only while keepScanning is true.
                    if (keepScanning) {
                        Log.d("BLEService", "onSearchCanceled: 扫描被取消了，重启扫描");
                        handler.removeCallbacks(scanTask);
                        handler.postDelayed(scanTask, 4000);
                    } else {
                        Log.d("BLEService", "onSearchCanceled: 扫描被取消了，但不用重启扫描");
                    }
                }
            };
            // searchDevices returns false without a coarse-location grant on Android 6+ or with
            // Bluetooth off; the 5 s retry posts this same runnable, so stopScan's removeCallbacks
            // cancels it too.
            if (!binder.searchDevices(1000 * 15, 1, searchResponse)) {// one scan lasts 15 seconds
                Log.d("BLEService", "run: 扫描开启失败，5s后重试");
                handler.postDelayed(this, 5000);
            }
        }
    };

    /**
     * Written by ScheduleController.startScan and stopScan; the search callbacks read it to decide
     * whether another pass follows.
     */
    private boolean keepScanning = false;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("BLEService", "onCreate: ");

        // The service's runnables are posted here, so they run on the main thread one after
        // another.
        handler = new Handler(getMainLooper());
        dataStore = new dataTool(this);
        preferences = new SharedPreferencesModel(this);
        // Order matters: ScheduleController's constructor runs init at once, which needs handler,
        // posts the first scan pass and polls, and creates the timer that schedule() below uses.
        // The posted runnables run only after onCreate returns, by which time firmwareUpgrader,
        // which the scan pass reads, exists.
        scheduler = new ScheduleController(this);
        // On the timer's repeating schedule, macs still listed as connected while the client
        // reports state 0 are disconnected with needConnectLater true. The loop walks a clone
        // because the status-32 callback removes entries from connectedMacs.
        scheduler.schedule(new TimerTask() {
            @Override
            public void run() {
                List<String> list = (List<String>) connectedMacs.clone();
                for (String device : list) {
                    if (binder.getConnectState(device) == 0) {
                        binder.disconnectDevice(device, true);
                    }
                }
            }
        }, 0L, 5000L);
        firmwareUpgrader = new FirmwareUpgrader(this);

        serviceBinder = new ServiceBinderTool(this);
        // Binding is asynchronous, so locationService, backService and cloudService stay null
        // until their callbacks fire; each use of them checks for null, and runWhenCloudReady
        // waits for the cloud binder.
        serviceBinder.bindLocationService(new ServiceBinderTool.ServiceCallback<LocationService.LocationBinder>() {
            @Override
            public void onServiceBound(LocationService.LocationBinder binder) {
                locationService = binder;
            }
        });
        serviceBinder.bindBackService(new ServiceBinderTool.ServiceCallback<BackService.BackServiceBinder>() {
            @Override
            public void onServiceBound(BackService.BackServiceBinder binder) {
                backService = binder;
            }
        });
        serviceBinder.bindCloudService(new ServiceBinderTool.ServiceCallback<CloudService.CloudBinder>() {
            @Override
            public void onServiceBound(CloudService.CloudBinder binder) {
                cloudService = binder;
            }
        });

        // Fills the device lists from the database for the stored current user before the first
        // scan pass runs.
        loadUserDevices();

        registerDeviceReceiver();
        // The parser's callback handles a batch of decoded probe events. It takes the user from
        // the session, falling back to the repository, and drops the batch when neither has one.
        // Each event is broadcast; events for macs with a deviceInfos entry also update that
        // entry, are stored, uploaded, queued for TCP resend and, when the session is online,
        // collected into eventArray for one batch upload.
        eventProcessor = new EventParser(new EventParser.EventCallback() {
            @Override
            public void onEvents(List<probleEventBean> beans, int isPush) {
                userbean userBean;
                if(UserSession.getInstance().getUser() != null){
                    userBean = UserSession.getInstance().getUser();
                }else{
                    userBean = userRepository.getCurrentUser();
                }
                if (userBean == null) {
                    return;
                }
                JSONArray eventArray = new JSONArray();
                for (probleEventBean eachBean : beans) {
                    // The broadcast goes out for every event, including those for macs without a
                    // deviceInfos entry that the rest of the loop skips.
                    Intent intent = new Intent("com.EventRaise.abellstar");
                    Bundle b = new Bundle();
                    b.putSerializable("data", eachBean);
                    intent.putExtras(b);
                    sendBroadcast(intent);

                    String mac = eachBean.getMac();
                    if (deviceInfos.containsKey(mac)) {
                        ProbleBleInforBean bleInforBean = deviceInfos.get(mac);
                        // The cloud sync of this mac waits 2 s, so it runs after the entry below
                        // has been updated.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(cloudService!=null)
                                cloudService.uploadCloudData(mac,"2");
                            }
                        },2000);
                        // Kinds change the entry as follows: P records the time of receipt as the
                        // pee time; C sets the pee time to -2 and lowers stool from 2 to 1; S sets
                        // stool to 2 and its time; T only logs.
                        if (eachBean.getKind().equals("P")) {
                            bleInforBean.setHasReceivePeeTime(System.currentTimeMillis());
                            logger.writeLog(BLEService.this, "BLEService", eachBean.getMac() + "于" + eachBean.getEvent_time() + "产生本地尿尿事件:" + eachBean.getMsg());
                        } else if (eachBean.getKind().equals("C")) {
                            bleInforBean.setHasReceivePeeTime(-2L);

                            if (bleInforBean.getStool() == 2) {
                                bleInforBean.setStool(1);
                            }
                            logger.writeLog(BLEService.this, "BLEService", eachBean.getMac() + "于" + eachBean.getEvent_time() + "产生本地更换尿布事件:" + eachBean.getMsg());
                        } else if (eachBean.getKind().equals("S")) {
                            logger.writeLog(BLEService.this, "BLEService", eachBean.getMac() + "于" + eachBean.getEvent_time() + "产生本地大便事件:" + eachBean.getMsg());
                            bleInforBean.setStool(2);
                            bleInforBean.setStoolTime(eachBean.getEvent_time());
                            // A stool event is also uploaded on its own at once, whether or not
                            // the session is online; a null from buildEventJson skips that upload.
                            JSONObject eventJson = buildEventJson(userBean.getUsername(), eachBean);
                            if(eventJson!=null){
                                JSONArray jArray = new JSONArray();
                                jArray.put(eventJson);
                                cloudUploader.addTestEvents(jArray, userBean.getUsername(), new ServerApi.JsonImportCallback() {
                                    @Override
                                    public void onResult(boolean success, String msg) {

                                    }
                                });
                            }

                        } else if (eachBean.getKind().equals("T")) {
                            logger.writeLog(BLEService.this, "BLEService", eachBean.getMac() + "于" + eachBean.getEvent_time() + "产生本地放屁事件:" + eachBean.getMsg());
                        }
                        deviceInfos.put(mac, bleInforBean);
                        // Only online sessions collect the event for the single batch upload after
                        // the loop.
                        if(UserSession.getInstance().isOnline()){
                            JSONObject ob = buildEventJson(userBean.getUsername(), eachBean);
                            if(ob!=null)eventArray.put(ob);
                        }
                        // The event is stored locally, uploaded through uploadEvent and saved for
                        // TCP resend, with the upload result ignored.
                        userRepository.insertEvent(eachBean);
                        cloudUploader.uploadEvent(eachBean, new ServerApi.ProbleEventListener() {
                            @Override
                            public void onResult(boolean success, String msg) {
                            }
                        });
                        // saveTcpResendEvent reads the repository's current user, not the session
                        // user chosen above.
                        saveTcpResendEvent(eachBean.getEvent_time(), eachBean.getKind(), mac, eachBean.getMsg());
                        // For stool events the matching device bean's isNewAdd is cleared and
                        // saved, and the stored confirm event is replaced with this one.
                        if (eachBean.getKind().equals("S")) {
                            // a device that is not among the own devices is looked up as an authorized one
                            List<String> nowNamesList = new ArrayList<>();
                            for (IPhoneAndDeviceBean bean : ownDevices) {
                                nowNamesList.add(bean.getName());
                            }
                            boolean isNew = !nowNamesList.contains(mac);

                            IPhoneAndDeviceBean bean =userRepository.findPhoneAndDevice(userBean.getUsername(), isNew, mac);

                            if(bean!=null) {
                                bean.setIsNewAdd(0);
                                userRepository.updateDeviceState(isNew,bean);
                            }
                            userRepository.replaceConfirmEvent(mac,userBean.getUsername(),eachBean.getMsg(),eachBean.getEvent_time(),eachBean.getKind());
                        }
                    }
                }
                // One batch upload of everything collected, skipped when offline or when no event
                // qualified.
                if(UserSession.getInstance().isOnline()&&eventArray.length()>0){
                    cloudUploader.addTestEvents(eventArray, userBean.getUsername(), new ServerApi.JsonImportCallback() {
                        @Override
                        public void onResult(boolean success, String msg) {
                        }
                    });
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        // Teardown order: scheduler.stopAll ends polling and scanning first, then pending upgrade
        // messages go, then every link is dropped; removeCallbacksAndMessages(null) clears
        // anything still queued on the service handler, such as restart posts from search
        // callbacks, before the bound services and the receiver are released.
        super.onDestroy();
        scheduler.stopAll();
        dataStore.release();
        firmwareUpgrader.cancelPending();
        binder.disconnectAll();
        handler.removeCallbacksAndMessages(null);
        serviceBinder.unbindAll();
        unregisterReceiver(receiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // On Android 8+ each start call creates the low-importance channel and moves the service
        // to the foreground with a fixed notification; on earlier versions it stays a plain
        // started service. The return value is Service's default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// the service runs in the foreground with a notification
            NotificationChannel serviceChannel = new NotificationChannel(NotificationChannels.CHANNEL_ID,
                    getString(R.string.other_message), NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(serviceChannel);
            Notification notification = new Notification.Builder(this, NotificationChannels.CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.startup_message))
                    .build();
            startForeground(NotificationChannels.NOTIFICATION_ID, notification);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * API handed out by onBind. Its methods work directly on the service's shared lists and map,
     * and connectStatusListener is the single listener it registers for every mac it connects.
     */
    public class BleBinder extends Binder {

        final BLEService service = BLEService.this;
        /**
         * Shared by every refreshDevices call and every entry in it, so one query goes out per ten
         * sightings of devices without values in total, not per device.
         */
        private int counter = 0;

        private com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener connectStatusListener = new com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener() {
            @Override
            public void onConnectStatusChanged(final String mac, int status) {
                // On connect, stopCommand and setAlarmCommand go out at once, the mac is recorded
                // and time sync follows at 500 ms. Unless an upgrade is connecting, the status
                // query, the setTimeCommand write and the firmware-version request follow at 1000,
                // 1500 and 2000 ms. pendingCommand is written at once and, if accepted, triggers
                // the connection-record upload 5 s later; listeners get a type 2 broadcast.
                if (status == 16) {// connected
                    logger.writeLog(BLEService.this, "BLEService", mac + "已经成功连接蓝牙");
                    BluetoothClientHolder.getClient().write(mac, BleUuids.fee7ServiceUuid, BleUuids.fec7ServiceUuid, BleCommands.stopCommand, new BleWriteResponse() {
                        @Override
                        public void onResponse(int responseCode) {

                        }
                    });
                    BluetoothClientHolder.getClient().write(mac, BleUuids.fee7ServiceUuid, BleUuids.fec7ServiceUuid, BleCommands.setAlarmCommand, new BleWriteResponse() {
                        @Override
                        public void onResponse(int responseCode) {

                        }
                    });
                    // A repeated connected status for a listed mac skips the cloud wait but still
                    // resends the command series.
                    if (!connectedMacs.contains(mac)) {
                        connectedMacs.add(mac);
                        // waits up to about 15 s for the first sensor values before syncing the cloud
                        Thread cloudWaiter = new Thread() {
                            int i = 0;

                            @Override
                            public void run() {
                                // The loop ends when temp, humidity and power all read at least 0,
                                // or after the 31st 500 ms wait, since i is raised before each
                                // wait and checked for > 30 after it; the cloud sync then runs
                                // only if the entry still exists.
                                boolean flag = true;
                                while (flag) {
                                    i++;
                                    // wait() needs the monitor of the object it is called on, here
                                    // the thread itself; it serves as a 500 ms pause, and an
                                    // interrupt just ends that pause early.
                                    synchronized (this) {
                                        try {
                                            wait(500);
                                        } catch (InterruptedException e) {
                                        }
                                    }
                                    ProbleBleInforBean info = deviceInfos.get(mac);
                                    if (info != null) {
                                        if (info.getTemp() >= 0 && info.getHum() >= 0 && info.getPower() >= 0) {
                                            flag = false;
                                        }
                                    }
                                    if (i > 30) flag = false;
                                }
                                if (deviceInfos.containsKey(mac) && cloudService != null)
                                    cloudService.uploadCloudData(mac, "2");
                            }
                        };
                        cloudWaiter.start();
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BluetoothClientHolder.getClient().write(mac, BleUuids.fee7ServiceUuid, BleUuids.fec7ServiceUuid, BleCommands.buildTimeSyncCommand(), new BleWriteResponse() {
                                @Override
                                public void onResponse(int responseCode) {
                                    if (responseCode == 0) Log.d("BLEService", "onResponse: 发送设置时间指令成功!");
                                    else Log.d("BLEService", "onResponse: 发送设置时间指令失败!");
                                }
                            });
                        }
                    }, 500);
                    // While the upgrader is connecting, the link belongs to the upgrade, so the
                    // query, mode and version writes are left out.
                    if (!firmwareUpgrader.isConnecting()) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                BluetoothClientHolder.getClient().write(mac, BleUuids.fee7ServiceUuid, BleUuids.fec7ServiceUuid, BleCommands.queryStatusCommand, new BleWriteResponse() {
                                    @Override
                                    public void onResponse(int responseCode) {
                                        if (responseCode == 0) Log.d("BLEService", "onResponse: 发送获取离线事件指令成功!");
                                        else Log.d("BLEService", "onResponse: 发送获取离线事件指令失败!");
                                    }
                                });
                            }
                        }, 1000);

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                BluetoothClientHolder.getClient().write(mac, BleUuids.fee7ServiceUuid, BleUuids.fec7ServiceUuid, BleCommands.setTimeCommand, new BleWriteResponse() {
                                    @Override
                                    public void onResponse(int responseCode) {
                                        if (responseCode == 0) Log.d("BLEService", "onResponse: 发送获取当前工作模式成功!");
                                        else Log.d("BLEService", "onResponse: 发送获取当前工作模式失败!");
                                    }
                                });
                            }
                        }, 1500);

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                requestFirmwareVersion(mac);
                            }
                        }, 2000);
                    }
                    // Written without delay, alongside the timed series above.
                    BluetoothClientHolder.getClient().write(mac, BleUuids.fee7ServiceUuid, BleUuids.fec7ServiceUuid, BleCommands.pendingCommand, new BleWriteResponse() {
                        @Override
                        public void onResponse(int responseCode) {
                            if (responseCode == 0) {
                                Log.d("BLEService", "onResponse: 发送获取当前透气性成功!");
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        BLEService.this.binder.uploadConnectionRecord(mac);
                                    }
                                }, 5000);
                            } else Log.d("BLEService", "onResponse: 发送获取当前透气性失败!");
                        }
                    });
                    // type 2 marks a connect and type 1 a disconnect in the payload of this
                    // broadcast.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("type", 2);
                        jsonObject.put("mac", mac);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent("com.BLECONNECTSTATEBroadcast.abellstar");
                    intent.putExtra("data", jsonObject.toString());
                    sendBroadcast(intent);
                } else if (status == 32) {// disconnected
                    // On disconnect the mac leaves connectedMacs, then an offline packet goes
                    // through backService unless the probe had no entry or getBeConnectedByOther()
                    // is 1 or 9; for those two values the mac gets a broadcast and a cloud
                    // connection instead.
                    Log.d("BLEService", "onConnectStatusChanged: mac     :" + mac);
                    logger.writeLog(BLEService.this, "BLEService", mac + "已经断开蓝牙");
                    connectedMacs.remove(mac);
                    ProbleBleInforBean bleInforBean = deviceInfos.get(mac);

                    if (bleInforBean == null || bleInforBean.getBeConnectedByOther() == 1 || bleInforBean.getBeConnectedByOther() == 9) {
                        if (bleInforBean != null) {
                            Log.d("BLEService", "onConnectStatusChanged: 被" + (bleInforBean.getBeConnectedByOther() == 1 ? "G1" : "其他手机") + "连接了，这时断开不需要发送下线包: " + mac);
                            sendBroadcast(new Intent("com.DisconnE1ByG1.abellstar").putExtra("mac", mac));
                            if(cloudService!=null){
                                cloudService.connectCloud(mac, true, 0);
                            }
                        } else {
                            Log.d("BLEService", "onConnectStatusChanged: 连接失败也不需要发送下线包: " + mac);
                        }
                    } else {
                        if (backService != null)
                            backService.resendOnlinePacket(mac, 2);
                        Log.d("BLEService", "onConnectStatusChanged: 发送下线包:" + mac);
                    }
                    // Entries whose getDataFrom() is not 0 stay in the map after the BLE link
                    // drops.
                    if (bleInforBean != null && bleInforBean.getDataFrom() == 0)
                        deviceInfos.remove(mac);

                    // Location stops once the last link is gone, whatever the anti-lost settings.
                    if (locationService != null && connectedMacs.size() == 0) {
                        locationService.stopGetLocation();
                    }

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("type", 1);
                        jsonObject.put("mac", mac);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    BluetoothAdapter.getDefaultAdapter();


                    Intent intent = new Intent("com.BLECONNECTSTATEBroadcast.abellstar");
                    intent.putExtra("data", jsonObject.toString());
                    sendBroadcast(intent);
                } else {
                    Log.d("BLEService", "onConnectStatusChanged: 其他状态");
                }
            }
        };

        /**
         * Synchronized on the list and free of duplicates; marking a mac here keeps the scan from
         * auto-connecting it.
         */
        public void addConnectingDevice(String mac){
            synchronized (connectingMacs) {
                if (!connectingMacs.contains(mac))
                    connectingMacs.add(mac);
            }
        }

        /**
         * Lets the scan auto-connect every known probe again.
         */
        public void clearConnecting(){
            connectingMacs.clear();
        }

        /**
         * Only stops further passes: keepScanning goes false and the pending pass is removed,
         * while a search already running continues until stopSearch or its timeout.
         */
        public void stopScan() {
            scheduler.stopScan();
        }

        /**
         * Marks every known mac in connectingMacs, so later scan results skip them, and
         * disconnects each before and after stopping the search and further passes. It then
         * empties the device lists, connectedMacs, deviceInfos and the cloud devices. The marks
         * stay, so those macs are not auto-connected again until clearConnecting,
         * removeConnectingDevice or connectDevice removes them.
         */
        public void disconnectAll() {
            List<IPhoneAndDeviceBean> allBeans = new ArrayList<>();
            allBeans.addAll(ownDevices);
            allBeans.addAll(authorizedDevices);
            for (IPhoneAndDeviceBean bean : allBeans) {
                if (!connectingMacs.contains(bean.getName())) {
                    connectingMacs.add(bean.getName());
                }
            }
            for (String mac : connectingMacs) {
                disconnectDevice(mac, true);
            }
            stopSearch();
            pauseScan();
            for (String mac : connectingMacs) {
                disconnectDevice(mac, true);
            }
            ownDevices.clear();
            authorizedDevices.clear();
            connectedMacs.clear();
            deviceInfos.clear();
            if (cloudService != null) {
                cloudService.clearCloudDevices();
            }
        }

        /**
         * Returns the live list, so callers see later changes.
         */
        public ArrayList<String> getConnectedMacs() {
            return connectedMacs;
        }

        /**
         * Writes resetCommand to the same service and characteristic pair whose notifications
         * connectDevice decodes into hardware and firmware numbers; only the write result is
         * logged here.
         */
        public void requestFirmwareVersion(String mac) {
            BluetoothClientHolder.getClient().write(mac, BleUuids.ffc0CharacteristicUuid, BleUuids.ffc1CharacteristicUuid, BleCommands.resetCommand, new BleWriteResponse() {
                @Override
                public void onResponse(int responseCode) {
                    if (responseCode == 0) Log.d("BLEService", "onResponse: 发送获取固件版本成功!");
                    else Log.d("BLEService", "onResponse: 发送获取固件版本失败!");
                }
            });
        }

        /**
         * True when the mac is marked to be skipped by the scan's auto-connect.
         */
        public boolean isConnectingDevice(String mac) {
            if (connectingMacs == null) {
                return false;
            }
            return connectingMacs.contains(mac);
        }

        /**
         * Each call builds a new BleNotifyHandler for the fee7/fec8 pair; enableNotification
         * unsubscribes that pair first and then subscribes with the new handler.
         */
        public void openHumidityChannel(String mac) {
            Log.d("BLEService", "openBLEforInStream: 打开温湿度通道");
            BleNotifyHandler response = new BleNotifyHandler(this, mac);
            enableNotification(mac, BleUuids.fee7ServiceUuid, BleUuids.fec8ServiceUuid, response);
        }

        public void startScan() {
            scheduler.startScan();
        }

        /**
         * Starts scanning, then posts a check that repeats every 5 s until at least one own or
         * authorized device is known, and then asks the cloud service to connect each of them
         * once. If the cloud binder is not bound at that moment, those devices are passed over
         * without another try.
         */
        public void startScanAndConnectCloud() {
            BLEService.this.binder.startScan();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    List<IPhoneAndDeviceBean> allBeans = new ArrayList<>();
                    allBeans.addAll(ownDevices);
                    allBeans.addAll(authorizedDevices);
                    if (allBeans.size() <= 0) {
                        handler.postDelayed(this, 5000L);
                    } else {
                        for (IPhoneAndDeviceBean bean : allBeans) {
                            if (cloudService != null) {
                                cloudService.connectCloud(bean.getName(), true, 0);
                            }
                        }
                    }
                }
            });
        }

        public void pauseScan() {
            BLEService.this.binder.stopScan();
        }

        public void stopSearch() {
            BluetoothClientHolder.getClient().stopSearch();
        }

        /**
         * Needs a session user; without one nothing is sent. The fetchVentilateMode reply is only
         * logged.
         */
        public void uploadConnectionRecord(final String mac) {
            if (UserSession.getInstance().getUser() != null) {
                final String username = UserSession.getInstance().getUser().getUsername();
                cloudUploader.fetchVentilateMode(mac, username, new ConnectionRecordCallback(mac, username));
            }
        }

        /**
         * Refuses the request when Bluetooth is off, when the client already reports state 2 for
         * the mac, or when five macs are connected. It clears the mac's skip mark before
         * connecting and again in the response, and registers the shared status listener for the
         * mac, which sends the command series on status 16.
         */
        public void connectDevice(final String mac) {
            logger.writeLog(BLEService.this, "BLEService", "申请蓝牙连接:" + mac);
            if (!BluetoothClientHolder.getClient().isBluetoothOpened()) {
                logger.writeLog(BLEService.this, "BLEService", "未打开蓝牙，连接申请驳回");
                return;
            }
            if (getConnectState(mac) == 2) {
                logger.writeLog(BLEService.this, "BLEService", mac + "已连接上，连接申请驳回");
                return;
            }
            if (connectedMacs.size() >= 5) {
                logger.writeLog(BLEService.this, "BLEService", mac + "连接前已达到最大连接数，连接申请驳回");
                return;
            }
            connectingMacs.remove(mac);

            // One connect retry, three service-discovery retries and a 20 s discovery timeout; the
            // connect timeout stays at the library default.
            BleConnectOptions.Builder optionsBuilder = new BleConnectOptions.Builder();
            optionsBuilder.setConnectRetry(1);
            optionsBuilder.setServiceDiscoverRetry(3);
            optionsBuilder.setServiceDiscoverTimeout(20000);
            BleConnectOptions options = optionsBuilder.build();
            BluetoothClientHolder.getClient().connect(mac, options, new com.inuker.bluetooth.library.connect.response.BleConnectResponse() {
                @Override
                public void onResponse(int code, BleGattProfile bleGattProfile) {
                    if (code == 0) {
                        // A fresh bean replaces any earlier entry, including one merged from the
                        // cloud map, before notifications start filling it.
                        deviceInfos.put(mac, new ProbleBleInforBean());
                        enableNotification(mac, BleUuids.ffc0CharacteristicUuid, BleUuids.ffc1CharacteristicUuid, new BleNotifyResponse() {
                            @Override
                            public void onNotify(UUID service, UUID character, byte[] value) {
                                // Decodes the firmware-info notification and passes the result to
                                // deviceInfos, a broadcast, the device bean in the repository and
                                // the server.
                                userbean userBean = userRepository.getCurrentUser();
                                StringBuilder vBuilder = new StringBuilder();
                                Integer zero = 0;
                                for (byte v : value) {
                                    vBuilder.append(" ").append(Integer.toHexString(v & 0XFF));
                                }
                                Log.d("BLEService", "oad onNotify固件号: : " + (((value[0] >> 1) | ((value[1] & 0xf) << 7))));
                                Log.d("BLEService", "oad onNotify:   0/1/2/3: " + (value[1] >> 4));
                                Log.d("BLEService", "oad A or B  :" + (value[0] & 0x01));
                                Log.e("BLEService", "oad onNotify:" + mac);
                                Log.d("BLEService", "oad receive:" + vBuilder.toString());
                                // hardware version in bits 12..15, image side in bit 0, firmware number in bits 1..11
                                int intValue = (((value[0] & 0xff) | ((value[1] & 0XFF) << 8)) >> 1) >> 11 & 0xf;
                                int abTeam = value[0] & 0x01;
                                // Hardware 3 reports side A whatever bit 0 says.
                                if (intValue == 3) {
                                    abTeam = 0;
                                }
                                int firmwareNum = (value[0] >> 1) | ((value[1] & 0xf) << 7);

                                ProbleBleInforBean bleInfo = deviceInfos.get(mac);
                                bleInfo.setFirewareInfo(intValue, abTeam == 0 ? "A" : "B", firmwareNum);
                                Intent intent = new Intent("com.BLEVersionBroadcast.abellstar");
                                intent.putExtra("mac", mac);
                                intent.putExtra("data", bleInfo);
                                sendBroadcast(intent);

                                // a device that is not among the own devices is looked up as an authorized one
                                List<String> nowNamesList = new ArrayList<>();
                                for (IPhoneAndDeviceBean bean : ownDevices) {
                                    nowNamesList.add(bean.getName());
                                }
                                boolean isNew = !nowNamesList.contains(mac);

                                IPhoneAndDeviceBean bean=null;

                                if(userBean != null)bean = userRepository.findPhoneAndDevice(userBean.getUsername(), isNew, mac);

                                if (bean != null) {
                                    // The repository bean gets last connection type 0 and the
                                    // decoded hardware version before the switch sets its
                                    // capabilities.
                                    bean.setLastConnType(zero);
                                    bean.setHardwareVer(intValue);
                                }
                                // Hardware 0 and 1 clear stool and smell on the live entry; 2 and
                                // 3 raise them to 1 only when they are 0, so a stool state of 2
                                // from an earlier event survives a reconnect. Any other value
                                // leaves the flags unchanged.
                                switch (intValue) {
                                    case 0:
                                        if (bean != null) {
                                            bean.setIsCharge(zero);
                                            bean.setIsStool(zero);
                                        }
                                        bleInfo.setStool(0);
                                        bleInfo.setSmell(0);
                                        Log.d("BLEService", "onNotify: " + mac + "既不支持充电也不支持大便");
                                        break;
                                    case 1:
                                        if (bean != null) {
                                            bean.setIsCharge(1);
                                            bean.setIsStool(zero);
                                        }
                                        bleInfo.setStool(0);
                                        bleInfo.setSmell(0);
                                        Log.d("BLEService", "onNotify: " + mac + "支持充电但不支持大便");
                                        break;
                                    case 2:
                                    case 3:
                                        if (bean != null) {
                                            bean.setIsCharge(1);
                                            bean.setIsStool(1);
                                        }
                                        if (bleInfo.getStool() == 0) bleInfo.setStool(1);
                                        if (bleInfo.getSmell() == 0) bleInfo.setSmell(1);
                                        Log.d("BLEService", "onNotify: " + mac + "支持充电也支持大便");
                                        break;
                                }
                                deviceInfos.put(mac, bleInfo);
                                // The repository bean is saved only if a current user existed and
                                // the lookup found a device.
                                if(bean!=null)userRepository.updateDeviceState(isNew,bean);
                                // Asks the server for the newest and expiring firmware versions of
                                // this hardware number; a failed call changes nothing, and a
                                // non-numeric answer stops the update at the first failing parse.
                                cloudUploader.fetchNewestProbeVersion("" + intValue, new ServerApi.ReportCallback() {
                                    @Override
                                    public void onResult(boolean success, String msg, String newestVer, String expireVer) {
                                        if (success) {
                                            ProbleBleInforBean bleInforBean = deviceInfos.get(mac);
                                            try {
                                                bleInforBean.setNewestFwVer(Integer.valueOf(newestVer));
                                                bleInforBean.setExpireFwVer(Integer.valueOf(expireVer));
                                                deviceInfos.put(mac, bleInforBean);
                                            } catch (Exception e) {
                                            }

                                        }
                                    }
                                });

                                // Firmware number 0 is not reported; the app's version name goes
                                // along, or an empty string when the package lookup fails.
                                if(userBean!=null&&firmwareNum!=0) {
                                    PackageManager pm = getPackageManager();
                                    String packageVersionName;
                                    try {
                                        packageVersionName = pm.getPackageInfo(getPackageName(), 0).versionName;
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                        packageVersionName = "";
                                    }
                                    cloudUploader.uploadTestInfo(userBean.getUsername(), "", mac, "" + firmwareNum, packageVersionName, new ServerApi.EmptyCallback() {
                                    });

                                }

                            }

                            @Override
                            public void onResponse(int i) {

                            }
                        });
                        // Opened right after the firmware-info subscription, still within the
                        // successful-connect branch.
                        binder.openHumidityChannel(mac);
                        if (locationService != null) {
                            // Anti-lost is read from the session only, without the preferences
                            // fallback of getDeviceSetting.
                            probleSettingBean deviceSetting = UserSession.getInstance().getDeviceSetting(mac);
                            if (deviceSetting != null && deviceSetting.isAnitLostState()) {
                                Log.d("BLEService", "onNotify: " + mac + "开启了防丢");
                                locationService.startGetLocation();
                            } else {
                                Log.d("BLEService", "onNotify: " + mac + "未开启防丢");
                            }
                        }
                    }
                    // Runs for failed connects too, so a later scan pass can pick the mac up
                    // again.
                    connectingMacs.remove(mac);
                }
            });
            // Registered on every request, before the connect result arrives;
            // setConnectStatusListener removes an earlier registration of the same listener first.
            setConnectStatusListener(mac, connectStatusListener);
        }

        /**
         * The client's status value; this code treats 0 as not connected and 2 as connected.
         */
        public int getConnectState(String mac) {
            return BluetoothClientHolder.getClient().getConnectStatus(mac);
        }

        /**
         * Requests sensor values from devices that cannot show them yet and merges in the cloud data
         * of devices that have no local data.
         */
        public Map<String, ProbleBleInforBean> refreshDevices() {
            // Example: with two probes that cannot show values, each call adds 2, so the query
            // goes out on the fifth call, to whichever of the two the map iteration visits second.
            for (Map.Entry<String, ProbleBleInforBean> entry : deviceInfos.entrySet()) {
                final String mac = entry.getKey();
                final ProbleBleInforBean infor = entry.getValue();
                if (!infor.canShowTHP()) {
                    counter++;
                    if (counter == 10) {
                        counter = 0;
                        BluetoothClientHolder.getClient().write(mac, BleUuids.fee7ServiceUuid, BleUuids.fec7ServiceUuid, BleCommands.queryVersionCommand, new BleWriteResponse() {
                            @Override
                            public void onResponse(int responseCode) {
                                if (responseCode == 0) Log.d("BLEService", "onResponse: 发送获取温湿度，电量成功!");
                                else Log.d("BLEService", "onResponse: 发送获取温湿度，电量失败!");
                            }
                        });
                    }
                }
            }

            // Without a bound cloud binder, the map is returned unchanged apart from the queries
            // above.
            if (cloudService != null) {
                // Entries with getDataFrom() other than 0 are dropped first; then the cloud map,
                // minus macs that still have local entries, is added, so local data wins for a mac
                // present in both. The loop walks a copy of the keys because entries are removed
                // meanwhile.
                List<String> origins = new ArrayList<>();
                origins.addAll(deviceInfos.keySet());
                for (String mac : origins) {
                    if (deviceInfos.containsKey(mac) && deviceInfos.get(mac).getDataFrom() != 0) {
                        deviceInfos.remove(mac);
                    }
                }
                Map<String, ProbleBleInforBean> map = cloudService.getCloudDataMap();
                for (String mac : deviceInfos.keySet()) {
                    map.remove(mac);
                }
                deviceInfos.putAll(map);
            }

            // The live map is returned, not a copy.
            return deviceInfos;
        }

        @Deprecated
        public void requestStatus(String mac) {
            BluetoothClientHolder.getClient().write(mac, BleUuids.fee7ServiceUuid, BleUuids.fec7ServiceUuid, BleCommands.setTimerAltCommand, new BleWriteResponse() {

                @Override
                public void onResponse(int responseCode) {

                }
            });
        }

        /**
         * A null tag is ignored, and an unknown tag changes nothing.
         */
        public void removeScanListener(String tag) {
            if (tag != null) {
                scanListeners.remove(tag);
            }
        }

        /**
         * Returns a new list of authorized macs; changing it leaves the service's list alone.
         */
        public List<String> getAuthorizedNames() {
            List<String> names = new ArrayList<>();
            for (IPhoneAndDeviceBean bean : authorizedDevices) {
                names.add(bean.getName());
            }
            return names;
        }

        @Deprecated
        public void requestCurrentMode(String mac) {
            BluetoothClientHolder.getClient().write(mac, BleUuids.fee7ServiceUuid, BleUuids.fec7ServiceUuid, BleCommands.setTimeCommand, new BleWriteResponse() {
                @Override
                public void onResponse(int responseCode) {

                }
            });
        }

        /**
         * Returns a new list of own-device macs; changing it leaves the service's list alone.
         */
        public List<String> getOwnNames() {
            List<String> names = new ArrayList<>();
            for (IPhoneAndDeviceBean bean : ownDevices) {
                names.add(bean.getName());
            }
            return names;
        }

        /**
         * Sets the stop flag that the writer checks before each block and drops the listener, so
         * the running upgrade reports no further progress or status.
         */
        public void stopUpgrade() {
            firmwareUpgrader.stop();
        }

        /**
         * Delegates to FirmwareUpgrader.startUpgrade, which checks its inputs and reports through
         * the listener.
         */
        public void startFirmwareUpgrade(String mac, byte[] firmwareData, UpgradeListener listener) {
            firmwareUpgrader.startUpgrade(mac, firmwareData, listener);
        }


        /**
         * Returns false without starting when coarse location is denied on Android 6+ or Bluetooth
         * is off; otherwise starts a BLE search with timeout as its duration and returns true
         * before any result arrives.
         */
        public boolean searchDevices(int timeout, int timeInterval, com.inuker.bluetooth.library.search.response.SearchResponse response) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(BLEService.this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_DENIED) {
                    Log.d("BLEService", "search: 没有打开定位权限，退出扫描！");
                    return false;
                }
            }

            if (!BluetoothClientHolder.getClient().isBluetoothOpened()) return false;
            SearchRequest.Builder requestBuilder = new SearchRequest.Builder();
            requestBuilder.searchBluetoothLeDevice(timeout, timeInterval);
            SearchRequest request = requestBuilder.build();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && (((MyApplication) getApplication()).isAppInBackground()||firmwareUpgrader.isConnecting())) {// filtered low-frequency scan in the background or while upgrading
                // The filtered search receives these two service UUIDs, fee7 and the one from
                // BlufiParameter.
                ArrayList<String> serviceUuids = new ArrayList<>();
                serviceUuids.add("0000fee7-0000-1000-8000-00805f9b34fb");
                serviceUuids.add(blufi.espressif.params.BlufiParameter.UUID_SERVICE.toString());
                BluetoothClientHolder.getClient().search(request, response, serviceUuids, true);
                Log.d("BLEService", "search: 低频扫描");
            } else {
                Log.d("BLEService", "search: 高频扫描");
                BluetoothClientHolder.getClient().search(request, response);
            }
            return true;
        }

        /**
         * Synchronized removal; an absent mac is ignored.
         */
        public void removeConnectingDevice(String mac) {
            synchronized (connectingMacs) {
                if (connectingMacs.contains(mac)) {
                    connectingMacs.remove(mac);
                }
            }
        }

        /**
         * With needConnectLater true the client is always told to disconnect; with false only when
         * the state is not 0, so an already disconnected probe is only logged.
         */
        public void disconnectDevice(String mac, boolean needConnectLater) {
            logger.writeLog(BLEService.this, "BLEService", "申请蓝牙断开:" + mac);
            if (needConnectLater || getConnectState(mac) != 0) {
                BluetoothClientHolder.getClient().disconnect(mac);
            } else {
                logger.writeLog(BLEService.this, "BLEService", mac + "已蓝牙断开，驳回申请");
            }
        }

        /**
         * Polls every second on the main thread until the cloud binder is bound, then calls back
         * once on that thread; there is no limit on the wait.
         */
        public void runWhenCloudReady(CloudServiceCallback call) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (cloudService == null) handler.postDelayed(this, 1000);
                    else call.onService(cloudService);
                }
            });
        }

        /**
         * A negative kind builds the mode command with false as its first argument; the callback
         * only logs the write result.
         */
        public void setDiaperType(String mac, int kind) {
            BluetoothClientHolder.getClient().write(mac, BleUuids.fee7ServiceUuid, BleUuids.fec7ServiceUuid, BleCommands.buildModeCommand(kind >= 0, kind), new BleWriteResponse() {
                @Override
                public void onResponse(int code) {
                    if (code == 0)
                        Log.d("BLEService", "setDiaperType: " + mac + ": 尝试切换到以下模式: " + kind);
                    else Log.d("BLEService", "setDiaperType: " + mac + ": 切换到以下模式失败: " + kind);
                }
            });
        }

        /**
         * A listener replaces any earlier one under the same tag; null listeners are ignored.
         */
        public void addScanListener(String tag, ScanListener listener) {
            if (listener != null) {
                if (listener != null) {
                    scanListeners.put(tag, listener);
                }
            }
        }

        /**
         * Builds a new BleNotifyHandler for each notification, so this wrapper carries no state
         * from one notification to the next.
         */
        class HumidityNotifyResponse implements BleNotifyResponse {
            private final String mac;

            HumidityNotifyResponse(String mac) {
                this.mac = mac;
            }

            @Override
            public void onNotify(UUID service, UUID character, byte[] value) {
                new BleNotifyHandler(BleBinder.this, mac).onNotify(service, character, value);
            }

            @Override
            public void onResponse(int code) {

            }
        }

        /**
         * Holds mac and username for the fetchVentilateMode reply, which it only logs.
         */
        class ConnectionRecordCallback implements ServerApi.ResetCallback {
            private final String mac;
            private final String username;

            ConnectionRecordCallback(String mac, String username) {
                this.mac = mac;
                this.username = username;
            }

            @Override
            public void onResult(boolean success, String msg) {
                Log.d("BLEService", "uploadConnectionRecord: " + mac + ": " + success);
            }
        }
    }

    /**
     * The event is inserted into the repository and read back by its new id; only a row found
     * again is passed to backService for resending, and with backService unbound it just stays
     * stored. Both steps read the repository's current user.
     */
    public void saveTcpResendEvent(String event_time, String kind, String mac, String msg) {
        TCPResendProbleEventBean bean = new TCPResendProbleEventBean();
        bean.setEventUser(userRepository.getCurrentUser().getUsername());
        bean.setEvent_time(event_time);
        bean.setKind(kind);
        bean.setMac(mac);
        bean.setMsg(msg);
        long id = userRepository.insertTcpResendEvent(bean);
        TCPResendProbleEventBean tcpBean = userRepository.getTcpResendEvent(id);
        if (tcpBean != null && backService != null) {
            backService.resendEvent(userRepository.getCurrentUser().getUsername(), tcpBean);
        }
    }

    /**
     * Groups scanning and polling control. init runs from the ContextTask constructor: it builds
     * the usage and RSSI tools, restarts the usage poll, starts scanning and RSSI polling, and
     * creates the timer last, so schedule() works only after construction.
     */
    private class ScheduleController extends ContextTask {
        private TaskScheduler timer;

        public ScheduleController(Context context) {
            super(context);
        }

        @Override
        void init() {
            usageTracker = new nowUsageTool(context);
            rssiReader = new rssiTool(context);
            // removeCallbacks before post keeps a single usage poll queued.
            handler.removeCallbacks(usagePollTask);
            handler.post(usagePollTask);
            startScan();
            startRssiPolling();
            timer = new TaskScheduler();
        }

        public void stopRssiPolling() {
            handler.removeCallbacks(rssiPollTask);
        }

        public void stopScan() {
            keepScanning = false;
            handler.removeCallbacks(scanTask);
        }

        /**
         * Releases both tools, removes every poll and the pending scan pass, and cancels the
         * timer's tasks last.
         */
        void stopAll() {
            rssiReader.release();
            usageTracker.release();
            stopRssiPolling();
            stopScan();
            handler.removeCallbacks(usagePollTask);
            timer.cancelAll();
        }

        public void startRssiPolling() {
            handler.removeCallbacks(rssiPollTask);
            handler.post(rssiPollTask);
        }

        public void startScan() {
            // keepScanning is set before the post so the pass's stop callback reschedules it;
            // removeCallbacks first keeps just one pending pass.
            keepScanning = true;
            handler.removeCallbacks(scanTask);
            handler.post(scanTask);
        }

        /**
         * Null tasks are ignored; delay and interval go to TaskScheduler unchanged.
         */
        public void schedule(TimerTask task, long delaySec, long intervalSec) {
            if (task != null) {
                timer.schedule(task, delaySec, intervalSec);
            }
        }

    }

    /**
     * Tag-keyed scan listeners; each search callback notifies all of them.
     */
    private Map<String, ScanListener> scanListeners = new HashMap<>();

    /**
     * One receiver for three app broadcasts, registered in onCreate and unregistered in onDestroy.
     */
    private void registerDeviceReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // A settings change counts only for a connected mac; anti-lost location is then
                // re-evaluated over all connected macs.
                if (action.equals("com.ProbleSettingBeanChange.abellstar")) {
                    String mac = intent.getStringExtra("mac");
                    if (mac != null) {
                        if (connectedMacs.contains(mac)) {
                            refreshAntiLost();
                        }
                    }
                } else if (action.equals("com.DeviceListChange.abellstar")) {
                    // Both lists are rebuilt from the cache snapshot: the key "auth" fills
                    // authorizedDevices and every other key fills ownDevices; a null snapshot
                    // leaves both empty.
                    ownDevices.clear();
                    authorizedDevices.clear();
                    Map<String, List<IPhoneAndDeviceBean>> map = DeviceCacheManager.getInstance().getCache().snapshot();
                    if (map != null) {
                        for( String key : map.keySet()){
                            if(key.equals("auth")){
                                authorizedDevices.addAll(map.get(key));
                            }else{
                                ownDevices.addAll(map.get(key));
                            }
                        }
                    }
                    // connected devices that are no longer in either list get disconnected
                    List<String> currentMac = new ArrayList<>();

                    List<String> nowNamesList = new ArrayList<>();
                    for (IPhoneAndDeviceBean bean : ownDevices) {
                        nowNamesList.add(bean.getName());
                    }
                    for (IPhoneAndDeviceBean bean : authorizedDevices) {
                        nowNamesList.add(bean.getName());
                    }
                    // Example: with A and B connected and only A still listed, currentMac ends as
                    // B alone, so B gets a disconnect request.
                    currentMac.addAll(connectedMacs);
                    currentMac.removeAll(nowNamesList);
                    for (String mac : currentMac) {
                        binder.disconnectDevice(mac, true);
                    }
                } else if (action.equals("com.TcpMsgRaise2.abellstar")) {
                    // Any parse failure keeps these defaults, and the check below then drops the
                    // message.
                    JSONObject obj = null;
                    String mac = null;
                    int kind = -1;
                    String fromAccount = null;
                    try {
                        obj = new JSONObject(intent.getStringExtra("msg"));
                        mac = obj.getString("mac");
                        kind = obj.getInt("kind");
                        fromAccount = obj.getString("fromacc");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    userbean userBean = UserSession.getInstance().getUser();
                    if (obj != null && userBean != null && mac != null && kind >= 0 && fromAccount != null) {
                        if (connectedMacs.contains(mac)) {
                            // Kinds 600 to 605 switch a connected probe's mode to kind - 600.
                            // After a successful write, every kind but 601 saves ventilate mode 0
                            // for actual kinds 0 and 1, and actual kind - 1 above that, then
                            // replies to the sender with kind 606 for 600 or kind + 5 otherwise.
                            // Example: 603 writes mode 3, saves 2 and replies 608; 601 writes mode
                            // 1 and stops there.
                            if (kind >= 600 && kind <= 605) {
                                final String macCopy1 = mac;
                                final String fromAccount1 = fromAccount;
                                final int actualKind = kind - 600;
                                final int kind1 = kind;
                                BluetoothClientHolder.getClient().write(macCopy1, BleUuids.fee7ServiceUuid, BleUuids.fec7ServiceUuid, BleCommands.buildModeCommand(true, actualKind), code -> {
                                    if (code == 0) {// the mode is recorded only after the device switched
                                        Log.d("BLEService", "onReceive: TcpMsgRaise: " + macCopy1 + ": 尝试切换到以下模式: " + kind1);
                                        if (kind1 != 601)
                                            cloudUploader.saveVentilateMode(macCopy1, userBean.getUsername(), actualKind <= 1 ? 0 : actualKind - 1, (success, msg) -> {
                                                if (success) {
                                                    if (backService != null)
                                                        backService.sendTcpMessage(fromAccount1, "{%%kind%%:%%" + (kind1 == 600 ? 606 : (kind1 + 5)) + "%%, %%mac%%:%%" + macCopy1 + "%%}");
                                                }
                                            });
                                    } else {
                                        Log.d("BLEService", "onReceive: TcpMsgRaise: " + macCopy1 + ": 切换到以下模式失败: " + kind1);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        };
        receiverFilter = new IntentFilter();
        receiverFilter.addAction("com.ProbleSettingBeanChange.abellstar");
        receiverFilter.addAction("com.DeviceListChange.abellstar");
        receiverFilter.addAction("com.TcpMsgRaise2.abellstar");
        // On Android 13+ the receiver is registered as not exported, so broadcasts from other apps
        // do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, receiverFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, receiverFilter);
        }
    }

    /**
     * Location runs when at least one connected probe has anti-lost enabled in the session and
     * stops otherwise, including when nothing is connected; nothing happens while the location
     * binder is unbound.
     */
    private void refreshAntiLost() {
        boolean stop = true;
        probleSettingBean deviceSetting;
        for (String mac : connectedMacs) {
            deviceSetting = UserSession.getInstance().getDeviceSetting(mac);
            if (deviceSetting != null && deviceSetting.isAnitLostState()) {
                stop = false;
            }
        }
        if (locationService != null) {
            if (stop) {
                Log.d("BLEService", "onSettingChanged: 没有设备开启防丢，关闭定位");
                locationService.stopGetLocation();
            } else {
                Log.d("BLEService", "onSettingChanged: 有设备开启防丢，开启定位");
                locationService.startGetLocation();
            }
        }
    }

    /**
     * Restarts RSSI polling and scanning; the upgrader calls it on each path that ends an upgrade
     * attempt.
     */
    private void startMonitoring(String mac) {
        scheduler.startRssiPolling();
        binder.startScan();
    }

    /**
     * Removes the given listener for the mac from the client.
     */
    private void registerConnectStatusListener(String mac, com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener mBleConnectStatusListener) {
        BluetoothClientHolder.getClient().unregisterConnectStatusListener(mac, mBleConnectStatusListener);
    }

    /**
     * Stops RSSI polling and scanning for the length of an upgrade.
     */
    private void stopMonitoring(String mac) {
        scheduler.stopRssiPolling();
        binder.stopScan();
    }

    /**
     * The upgrade runs as a message chain on its own handler: message 0 picks a path from the
     * hardware and firmware numbers, message 1 waits for the probe to drop the link, message 2
     * reconnects and checks that it is ready, and WriteTask then streams the image. upgrading is
     * true from the 0x00 command until the reconnect answers, connecting is set once a write path
     * starts, and the scan and connect code read both.
     */
    class FirmwareUpgrader extends ContextTask {

        public FirmwareUpgrader(Context context) {
            super(context);
        }

        boolean stopRequested;
        byte[] firmwareData;


        /**
         * receivedBlock is the last block the probe reports, totalBlocks the number written so
         * far, and their gap decides transferDone and retryOffset.
         */
        int receivedBlock;
        int totalBlocks = 0;
        int currentBlock = 0;

        boolean transferDone;
        int retryOffset;

        /**
         * Rebuilt for every block, so a queued write keeps its own array.
         */
        byte[] pendingData;
        Thread writeThread;
        Handler handler;
        BleNotifyResponse notifyCallback = new BleNotifyResponse() {
            @Override
            public void onNotify(UUID service, UUID character, byte[] value) {
                // Example: 200 blocks written and block 160 reported give a gap of 40, so
                // retryOffset becomes 20 and each later block waits 40 ms; a gap of 50 or more
                // sets transferDone, and under 30 the offset stays as it was. After one report the
                // callback turns the ffc2 notification off.
                if(value.length>=2){
                    // block index reported by the device
                    receivedBlock = (value[0]&0XFF)|((value[1]&0XFF)<<8);
                    if((totalBlocks-receivedBlock)>=50){
                        transferDone = true;
                    }else if((totalBlocks-receivedBlock)>=30){
                        retryOffset = (totalBlocks - receivedBlock) / 2;
                    }
                    disableNotification(deviceMac, BleUuids.ffc0CharacteristicUuid, BleUuids.ffc2CharacteristicUuid, code -> {
                    });
                }
            }
            @Override
            public void onResponse(int code) {

            }
        };
        UpgradeListener listener;

        private String deviceMac;
        private boolean upgrading = false;
        private boolean connecting = false;

        public boolean isConnecting() {
            return connecting;
        }

        @Override
        void init() {
            // Built on the main looper but separate from the service's handler, so cancelPending
            // clears only upgrade messages; inside this class handler means this one, and the
            // service's is reached as BLEService.this.handler.
            handler = new Handler(context.getMainLooper()) {

                @Override
                public void handleMessage(Message msg) {
                    // Message 0 carries the hardware version in arg1 and the firmware version in
                    // arg2. Hardware 3 with firmware 0 is written directly (stage 3); hardware 3
                    // otherwise gets the 0x00 command (stage 1, upgrading); any other hardware
                    // gets the mode command and a write 5 s later (stage 3). Each branch needs the
                    // listener still set.
                    switch (msg.what) {
                        case 0:
                            // Scanning and RSSI polling stop before anything is sent, and the
                            // failing paths restart them.
                            stopMonitoring(deviceMac);
                            if (msg.arg1 == 3) {
                                if (msg.arg2 == 0) {
                                    logger.writeLog(BLEService.this, "BLEService", deviceMac + "处于蓝牙5.0版本V0状态，即将直接烧录");
                                    if (listener != null) {
                                        connecting = true;
                                        writeFirmware(deviceMac, listener);
                                        BLEService.this.handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (listener != null) {
                                                    listener.onProgress(3);
                                                }
                                            }
                                        });
                                    }
                                } else {
                                    logger.writeLog(BLEService.this, "BLEService", deviceMac + "处于蓝牙5.0版本正常状态，即将发送0x00");
                                    if (listener != null) {
                                        upgrading = true;
                                        sendUpgradeCommand(deviceMac);
                                        BLEService.this.handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (listener != null) {
                                                    listener.onProgress(1);
                                                }
                                            }
                                        });
                                    }
                                }
                            } else {
                                logger.writeLog(BLEService.this, "BLEService", deviceMac + "不是蓝牙5.0，修改连接参数");
                                if (listener != null) {
                                    connecting = true;
                                    waitForConnection(deviceMac, listener);
                                    BLEService.this.handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (listener != null) {
                                                listener.onProgress(3);
                                            }
                                        }
                                    });
                                }
                            }
                            break;
                        case 1:
                            logger.writeLog(BLEService.this, "BLEService", deviceMac + "处于蓝牙5.0版本发送0x00后，正在等待断开");
                            // Polls the client once a second for up to 30 s until the mac reports
                            // state 0. Success queues message 2 and reports stage 2; timeout
                            // restarts monitoring, clears both flags and reports -501.
                            waitUntil(1000 * 30, new ConnectWaiter() {
                                @Override
                                public void onSuccess() {
                                    if (listener != null) {
                                        Message msg1 = Message.obtain(handler, 2, deviceMac);
                                        handler.sendMessage(msg1);
                                        BLEService.this.handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (listener != null) {
                                                    listener.onProgress(2);
                                                }
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onTimeout() {
                                    startMonitoring(deviceMac);
                                    upgrading = false;
                                    connecting = false;
                                    if (listener != null) {
                                        listener.onStatus(-501);
                                    }
                                }

                                @Override
                                public boolean isSuccess() {
                                    return binder.getConnectState(deviceMac) == 0;
                                }
                            });
                            break;
                        case 2:
                            // The reconnect uses four connect retries, a 25 s connect timeout,
                            // three discovery retries and a 10 s discovery timeout. The mac goes
                            // into connectingMacs so scan passes leave it alone, and any remaining
                            // link is dropped before connecting.
                            BleConnectOptions.Builder optionsBuilder = new BleConnectOptions.Builder();
                            optionsBuilder.setConnectRetry(4);
                            optionsBuilder.setConnectTimeout(1000 * 25);
                            optionsBuilder.setServiceDiscoverRetry(3);
                            optionsBuilder.setServiceDiscoverTimeout(1000 * 10);
                            BleConnectOptions options = optionsBuilder.build();
                            connectingMacs.add(deviceMac);
                            BluetoothClientHolder.getClient().disconnect(deviceMac);
                            BluetoothClientHolder.getClient().connect(deviceMac, options, new com.inuker.bluetooth.library.connect.response.BleConnectResponse() {
                                @Override
                                public void onResponse(int code, BleGattProfile data) {
                                    upgrading = false;
                                    if (code == 0) {
                                        enableNotification(deviceMac, BleUuids.ffc0CharacteristicUuid, BleUuids.ffc1CharacteristicUuid, new BleNotifyResponse() {
                                            @Override
                                            public void onNotify(UUID service, UUID character, byte[] value) {
                                                // Same decoding as connectDevice; only hardware 3
                                                // with firmware number 0 counts as ready, and the
                                                // image is written then, while any other answer
                                                // restarts monitoring and reports -504.
                                                int intValue = (((value[0] & 0xff) | ((value[1] & 0XFF) << 8)) >> 1) >> 11 & 0xf;
                                                int firmwareNum = (value[0] >> 1) | ((value[1] & 0xf) << 7);
                                                if (listener != null) {
                                                    if (intValue == 3 && firmwareNum == 0) {
                                                        connecting = true;
                                                        writeFirmware(deviceMac, listener);
                                                        BLEService.this.handler.post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                if (listener != null) {
                                                                    listener.onProgress(3);
                                                                }
                                                            }
                                                        });
                                                    } else {
                                                        startMonitoring(deviceMac);
                                                        connecting = false;
                                                        if (listener != null) {
                                                            listener.onStatus(-504);
                                                        }
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onResponse(int i) {
                                                // A failed subscription and a failed connect both
                                                // report -502.
                                                if (i != 0) {
                                                    startMonitoring(deviceMac);
                                                    connecting = false;
                                                    if (listener != null) {
                                                        listener.onStatus(-502);
                                                    }
                                                }
                                            }
                                        });
                                    } else {
                                        startMonitoring(deviceMac);
                                        connecting = false;
                                        if (listener != null) {
                                            listener.onStatus(-502);
                                        }
                                    }
                                    // Removed after either result, so scan passes may handle the
                                    // probe again.
                                    connectingMacs.remove(deviceMac);
                                }
                            });
                            logger.writeLog(BLEService.this, "BLEService", deviceMac + "处于蓝牙5.0版本断开状态，正在等待重连");
                            break;
                    }
                }
            };
        }

        /**
         * Only flags; the write thread notices at its next block, and queued upgrade messages
         * stay.
         */
        void stop() {
            stopRequested = true;
            listener = null;
        }


        /**
         * A null listener returns silently, and data under 8 bytes reports -333. An empty mac, or
         * one without a deviceInfos entry, reports -334. The mac needs a
         * deviceInfos entry, since its versions are read from it.
         */
        public void startUpgrade(String mac, byte[] firmwareData, UpgradeListener callback) {
            if (callback == null) {
                return;
            }
            if (firmwareData == null || firmwareData.length < 8) {
                callback.onStatus(-333);
                return;
            }
            if (mac == null || mac.equals("") || (!connectedMacs.contains(mac) && !deviceInfos.containsKey(mac))) {
                callback.onStatus(-334);
                return;
            }
            this.firmwareData = firmwareData;
            ProbleBleInforBean bleInforBean = deviceInfos.get(mac);
            if (bleInforBean == null) {
                callback.onStatus(-334);
                return;
            }
            listener = callback;
            deviceMac = mac;
            // The versions come from the entry as it stands, so a probe whose firmware-info
            // notification was never decoded starts with whatever values the bean holds.
            Message msg = Message.obtain(handler, 0, bleInforBean.getHardwareVer(), bleInforBean.getFirewareVer(), mac);
            handler.sendMessage(msg);
        }

        /**
         * Removes queued messages and posts of the upgrade handler only; a running WriteTask
         * thread keeps going.
         */
        void cancelPending() {
            handler.removeCallbacksAndMessages(null);
        }

        /**
         * Writes modeCommand, then starts the image write 5 s later. A refused write restarts
         * monitoring, clears connecting, reports -503 and asks for a disconnect, which the binder
         * performs only while the state is not 0.
         */
        private void waitForConnection(String mac, UpgradeListener listener) {
            BluetoothClientHolder.getClient().write(mac, BleUuids.fee7ServiceUuid, BleUuids.fec7ServiceUuid, BleCommands.modeCommand, new BleWriteResponse() {

                @Override
                public void onResponse(int responseCode) {
                    if (responseCode == 0) {
                        handler.postDelayed(() -> writeFirmware(mac, listener), 1000 * 5);
                    } else {
                        startMonitoring(mac);
                        connecting = false;
                        listener.onStatus(-503);
                        binder.disconnectDevice(mac, false);
                    }
                }
            });
        }


        /**
         * A previous write thread is interrupted before a new one starts; the interrupted one
         * returns at its next block check or during its sleep.
         */
        private void startUpgradeThread(String mac, byte[] data, UpgradeListener listener) {
            if (writeThread != null && !writeThread.isInterrupted()) {
                writeThread.interrupt();
            }
            writeThread = new Thread(new WriteTask(mac, data));
            writeThread.start();
        }

        public boolean isUpgrading() {
            return upgrading;
        }

        private interface ConnectWaiter {
            void onSuccess();

            void onTimeout();

            boolean isSuccess();
        }

        /**
         * maxMs / 1000 checks remain after the first. For 30000 the first check runs at once, each
         * failure waits 1 s, and the 31st failing check, about 30 s in, calls onTimeout.
         */
        private void waitUntil(int maxMs, ConnectWaiter waiter) {
            if (waiter != null) {
                // checks once a second until success or timeout
                handler.post(new Runnable() {
                    int time = maxMs / 1000;

                    @Override
                    public void run() {
                        if (waiter.isSuccess()) {
                            waiter.onSuccess();
                        } else if (time > 0) {
                            time--;
                            handler.postDelayed(this, 1000);
                        } else {
                            waiter.onTimeout();
                        }
                    }
                });
            }
        }

        private void sendUpgradeCommand(final String mac) {
            // One zero byte to the ffd0/ffd1 pair; UpgradeCommandResponse moves the chain on.
            BluetoothClientHolder.getClient().write(mac, BleUuids.ffd0CharacteristicUuid, BleUuids.ffd1CharacteristicUuid, new byte[]{0}, new UpgradeCommandResponse(mac));
        }

        private void writeFirmware(String mac, UpgradeListener listener) {
            logger.writeLog(BLEService.this, "BLEService", mac + "烧录固件ing");
            startUpgradeThread(mac, firmwareData, listener);
        }

        /**
         * Cleans up after an upgrade: drops the ffc2 subscription, clears connecting and the skip
         * mark and restarts monitoring. With false it also requests a disconnect that the binder
         * performs only while the state is not 0; with true the link is left as is.
         */
        private void disconnectDevice(final String mac, boolean rightDisconnectBle) {
            disableNotification(mac, BleUuids.ffc0CharacteristicUuid, BleUuids.ffc2CharacteristicUuid, new BleUnnotifyResponse() {
                @Override
                public void onResponse(int responseCode) {

                }
            });
            connecting = false;
            startMonitoring(mac);
            connectingMacs.remove(mac);
            if (!rightDisconnectBle) binder.disconnectDevice(mac, false);
        }

        class UpgradeCommandResponse implements BleWriteResponse {
            private final String mac;

            UpgradeCommandResponse(String mac) {
                this.mac = mac;
            }

            @Override
            public void onResponse(int code) {
                // Success moves on to message 1, which waits for the disconnect. Failure clears
                // upgrading, ends through disconnectDevice and reports -500.
                if (code == 0) {
                    handler.sendMessage(Message.obtain(handler, 1, mac));
                } else {
                    upgrading = false;
                    disconnectDevice(mac, false);
                    if (listener != null) listener.onStatus(-500);
                }
            }
        }

        /**
         * Each block goes out as 18 bytes: the block index low byte first, then up to 16 image
         * bytes. Example: a 100-byte image has (100 + 15) / 16 = 7 blocks; block 6 copies the last
         * 4 bytes and leaves 12 zeros, after which totalBlocks is 7 and the reported percent 100.
         * Writes do not wait for their results.
         */
        class WriteTask implements Runnable {
            private final String mac;
            private final byte[] data;

            WriteTask(String mac, byte[] data) {
                this.mac = mac;
                this.data = data;
            }

            @Override
            public void run() {
                // writes the image block by block and slows down while the device lags behind
                stopRequested = false;
                // Resets the shared fields so a new run does not inherit an earlier run's lag or
                // stop request.
                transferDone = false;
                retryOffset = 0;
                receivedBlock = 0;
                totalBlocks = 0;
                // Subscribes to the progress reports that notifyCallback turns into lag decisions.
                enableNotification(mac, BleUuids.ffc0CharacteristicUuid, BleUuids.ffc2CharacteristicUuid, notifyCallback);
                int blockCount = (data.length + 15) / 16;
                for (currentBlock = 0; currentBlock < blockCount; currentBlock++) {
                    if (Thread.currentThread().isInterrupted()) {
                        return;
                    }
                    // Checked once per block. stop(), or a lag of 50 blocks, ends the loop here
                    // through disconnectDevice, which restarts monitoring; the lag reports -505.
                    // An interrupt returns without that cleanup and without reporting progress.
                    if (stopRequested || transferDone) {
                        disconnectDevice(mac, false);
                        if (transferDone) BLEService.this.handler.post(() -> {
                            if (listener != null) listener.onStatus(-505);
                        });
                        return;
                    }
                    pendingData = new byte[18];
                    pendingData[0] = (byte) (currentBlock & 0xff);
                    pendingData[1] = (byte) (currentBlock >> 8 & 0xff);
                    System.arraycopy(data, currentBlock * 16, pendingData, 2, Math.min(16, data.length - currentBlock * 16));
                    BluetoothClientHolder.getClient().write(mac, BleUuids.ffc0CharacteristicUuid, BleUuids.ffc2CharacteristicUuid, pendingData, code -> {
                    });
                    totalBlocks = currentBlock + 1;
                    // the share written so far goes to the listener as a percent, through onStatus
                    int percent = totalBlocks * 100 / blockCount;
                    BLEService.this.handler.post(() -> {
                        if (listener != null) listener.onStatus(percent);
                    });
                    try {
                        // The base pause is 20 ms, raised by retryOffset while the probe lags; an
                        // interrupt here also returns without cleanup.
                        Thread.sleep(20 + retryOffset);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                // Stage 4 and success (101 through onStatus) are reported only after the last
                // block, on the service's main-thread handler. If stop() has cleared the listener,
                // nothing is reported. The probe restarts on its new image by itself, so monitoring
                // resumes and finds it again.
                BLEService.this.handler.post(() -> {
                    // true leaves the link as it is.
                    disconnectDevice(mac, true);
                    if (listener != null) {
                        listener.onProgress(4);
                        listener.onStatus(101);
                    }
                });
            }
        }

    }

    /**
     * Callbacks from the scan passes; onDeviceFound gets every result before any filtering.
     */
    public interface ScanListener {
        void onStart();

        void onDeviceFound(SearchResult deviceInfo);

        void onStop();
    }

    /**
     * Stages: 1 command sent, 2 disconnect seen, 3 writing, 4 finished. onStatus carries 0 to 100
     * as percent, 101 for success and negative codes: -333 bad image, -334 mac missing or without
     * an entry, -500 command refused, -501 disconnect timeout, -502 reconnect or subscribe failed,
     * -503 mode write refused, -504 not ready after reconnect, -505 probe at least 50 blocks
     * behind.
     */
    public interface UpgradeListener {
        void onProgress(int stage);

        void onStatus(int status);
    }
    /**
     * Used by runWhenCloudReady once the cloud binder is bound.
     */
    public interface CloudServiceCallback {
        void onService(CloudService.CloudBinder s);
    }

    private abstract class ContextTask {
        Context context;

        /**
         * init() runs from this constructor before the subclass's own field initializers, so a
         * field that init assigns must have no initializer, or the initializer would overwrite it;
         * handler and timer follow this rule.
         */
        public ContextTask(Context context) {
            this.context = context;
            init();
        }

        abstract void init();
    }

    /**
     * Replaces a list only when the repository returns one; without a current user both lists keep
     * their contents.
     */
    private void loadUserDevices() {
        userbean curUser = userRepository.getCurrentUser();
        if (curUser != null) {
            ArrayList<IPhoneAndDeviceBean> ownDevs = userRepository.getDevices(curUser.getUsername());
            ArrayList<IPhoneAndDeviceBean> accessDevs = userRepository.getFavouriteDevices(curUser.getUsername());
            if (ownDevs != null) {
                ownDevices.clear();
                ownDevices.addAll(ownDevs);
            }
            if (accessDevs != null) {
                authorizedDevices.clear();
                authorizedDevices.addAll(accessDevs);
            }
        }
    }

    /**
     * The event's msg is parsed as JSON and gets the account added; a msg that is not JSON goes in
     * as its raw string. null comes back only when building the outer object fails.
     */
    private JSONObject buildEventJson(String username, probleEventBean bean) {
        try {
            JSONObject eventJson = new JSONObject();
            eventJson.put("event_time", bean.getEvent_time());
            eventJson.put("mac", bean.getMac());
            try {
                JSONObject msgObj = new JSONObject(bean.getMsg());
                msgObj.put("account", username);
                eventJson.put("msg", msgObj);
            } catch (JSONException e) {
                e.printStackTrace();
                eventJson.put("msg", bean.getMsg());
            }
            eventJson.put("kind", bean.getKind());
            return eventJson;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    // turns the notification off first, then on again
    private void enableNotification(String mac, UUID service, UUID character, BleNotifyResponse response) {
        disableNotification(mac, service, character, new BleUnnotifyResponse() {
            @Override
            public void onResponse(int code) {
            }
        });
        // The unsubscribe result is not awaited; the new subscription is requested right after.
        BluetoothClientHolder.getClient().notify(mac, service, character, response);
    }

    private void disableNotification(String mac, UUID service, UUID character, BleUnnotifyResponse response) {
        BluetoothClientHolder.getClient().unnotify(mac, service, character, response);
    }

    // drops an earlier registration of the listener, then registers it once
    private void setConnectStatusListener(String mac, com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener listener) {
        registerConnectStatusListener(mac, listener);
        BluetoothClientHolder.getClient().registerConnectStatusListener(mac, listener);
    }

    /**
     * Session setting first, then a stored preference keyed by the mac; null when neither has one.
     */
    private probleSettingBean getDeviceSetting(String mac) {
        if (UserSession.getInstance().getDeviceSetting(mac) == null) {
            return preferences.getValue(mac, probleSettingBean.class);
        }
        return UserSession.getInstance().getDeviceSetting(mac);
    }

}
