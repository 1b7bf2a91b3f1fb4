/*
 * Keeps a cloud connection state and the latest cloud reading for each of the user's own and
 * authorized devices, pulling readings from a server and uploading readings taken over BLE. Two
 * repeating tasks started in the constructor drive most of the work: one uploads the current
 * reading of each BLE-connected device on a five-minute period, and the other polls each known
 * device on a 45-second period. onCreate binds the BLE and back services asynchronously, loads the
 * device lists from the local store and registers a receiver for network and device-list
 * broadcasts. A poll goes through shouldAutoConnect, an optional online-status check and
 * fetchCloudData, which merges server fields into cloudDataMap and sets the state to 1, while
 * every failure path sets the state to 0 and drops the cached reading. Bound clients use
 * CloudBinder to read that state and to report online or offline packets, manual disconnects and
 * device events.
 */
package com.telrivia.service;

import android.os.Build;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.telrivia.bean.Interface.IPhoneAndDeviceBean;
import com.telrivia.bean.Interface.IProbleEventBean;
import com.telrivia.bean.ProbleBleInforBean;
import com.telrivia.bean.probleSettingBean;
import com.telrivia.bean.userbean;
import com.telrivia.data.local.DataDao;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.http.HttpModelImpl;
import com.telrivia.http.ServerApi;
import com.telrivia.model.SharedPreferencesModel.SharedPreferencesModel;
import com.tool.ServiceBinderTool;
import com.tool.TaskScheduler;
import com.tool.utils;

import core.session.UserSession;
import common.manager.cache.DeviceCacheManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudService extends Service {

    /**
     * Returned to every client by onBind and also called by the upload timer task, so both paths
     * share the same upload logic.
     */
    private CloudBinder binder = new CloudBinder();

    //设备列表与授权设备列表
    private List<IPhoneAndDeviceBean>  deviceList;
    /**
     * Membership in deviceList decides isAuth throughout this class: a mac not found there is
     * looked up as an authorized device, even if authDeviceList does not hold it either.
     */
    private List<IPhoneAndDeviceBean> authDeviceList;
    //云连接状态：1 在线，0 离线
    private Map<String,Integer> connectStates;

    //记录被用户手动断开云连接的设备
    private Set<String> manualDisconnects;

    //各设备最近一次的云数据
    private Map<String,ProbleBleInforBean> cloudDataMap;


    /**
     * fetchCloudData asks for data newer than now minus this value plus one minute, so 5 gives a
     * six-minute window; clients can read it through getTimeWindowMinutes.
     */
    private int timeWindowMinutes=5;

    /**
     * Local store that supplies the current user and the device lists, and that persists the last
     * connection type when a device goes online.
     */
    private DataDao userStore;
    /**
     * Fallback source of per-device settings in shouldAutoConnect, used when the session holds no
     * setting for the mac.
     */
    private SharedPreferencesModel preferencesModel;
    private ServiceBinderTool binderTool;
    /**
     * Stays null until the bind callback in onCreate runs; the timer task, shouldAutoConnect and
     * uploadCloudData return early while it is null.
     */
    BLEService.BleBinder bleService;
    /**
     * Supplies the username for fetches and uploads and resends online packets; null until bound,
     * and fetchCloudData does nothing while it is null.
     */
    private BackService.BackServiceBinder backService;

    private BroadcastReceiver cloudReceiver;
    private IntentFilter receiverFilter;

    /**
     * Network client used for the online-status check, loading cloud data, the E1/G1 check and
     * recording measurements; its callbacks update the maps above.
     */
    ServerApi cloudDataClient;
    utils logger = new utils();

    /**
     * Holds the two repeating tasks scheduled in the constructor; onDestroy cancels them all.
     */
    private TaskScheduler timer = new TaskScheduler();

    /**
     * Created in onCreate on the main looper; it carries the initial refresh, delayed pulls,
     * event-driven reconnects and upload retries, and onDestroy removes everything still pending
     * on it.
     */
    Handler mainHandler;

    /**
     * The timers are started here, before onCreate, so their first runs can find bleService null
     * and both device lists empty; each task tolerates that by returning or looping over nothing.
     */
    public CloudService(){
        this.cloudDataClient =new HttpModelImpl();
        userStore = new DbModelImpl();
        deviceList = new ArrayList<>();
        authDeviceList = new ArrayList<>();
        connectStates = new HashMap<>();
        manualDisconnects = new HashSet<>();
        this.cloudDataMap=new  HashMap<>();
        preferencesModel = new SharedPreferencesModel(this);
        // Upload task, scheduled with a delay of 0 and a period of 5*60*1000 ms, which is five
        // minutes.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Nothing is uploaded until the BLE service is bound; after that, each mac the BLE
                // service reports as connected is uploaded with the sendbyte value "2".
                if(bleService==null)return;
                Log.d("CloudService", "run: 定期发送");
                for(String mac:bleService.getConnectedMacs()){
                    Log.d("CloudService", "run: "+mac+"的定期发送时间到了");
                    binder.uploadCloudData(mac,"2");
                }
            }
        }, 0,5*60*1000);
        // Receive task, scheduled with a 45*1000 ms period, which polls both own and authorized
        // devices.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Copies both lists so the loop does not walk the live lists, which the
                // device-list broadcast clears and refills.
                List<IPhoneAndDeviceBean> static_deviceList=new ArrayList<>();
                static_deviceList.addAll(deviceList);
                static_deviceList.addAll(authDeviceList);
                Log.d("CloudService", "run: 定期接收");
                for(IPhoneAndDeviceBean d:static_deviceList){
                    Log.d("CloudService", "run: "+d.getName()+"的定期接收时间到了");
                    // A force of 0 means the manual-disconnect set and the auto-cloud setting are
                    // both honoured.
                    receiveCloudData(d.getName(),0);
                }
            }
        }, 0,45*1000);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        // Must be created before the post below and before any binder method that schedules work
        // on it.
        mainHandler = new Handler(getMainLooper());

        binderTool   = new ServiceBinderTool(this);
        // Binding is asynchronous, so the service fields are set later in these callbacks and may
        // still be null when the first polls run.
        binderTool.bindBLEService(new ServiceBinderTool.ServiceCallback<BLEService.BleBinder>() {
            @Override
            public void onServiceBound(BLEService.BleBinder binder) {
                bleService = binder;
            }
        });

        binderTool.bindBackService(new ServiceBinderTool.ServiceCallback<BackService.BackServiceBinder>() {
            @Override
            public void onServiceBound(BackService.BackServiceBinder binder) {
                backService=binder;
            }
        });
        // The posted runnable runs only after onCreate returns, so loadDeviceLists below has
        // already filled the lists; if both lists are still empty it reposts itself every 5 s,
        // otherwise it polls each device once and stops.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<IPhoneAndDeviceBean> static_deviceList=new ArrayList<>();
                static_deviceList.addAll(deviceList);
                static_deviceList.addAll(authDeviceList);
                if(static_deviceList.size()<=0){
                    mainHandler.postDelayed(this, 5 * 1000);
                }else{
                    for(IPhoneAndDeviceBean d:static_deviceList){
                        Log.d("CloudService", "run: 刚加载时需要刷新"+d.getName());
                        receiveCloudData(d.getName(),0);
                    }
                }
            }
        });
        loadDeviceLists();
        registerCloudReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("CloudService", "onDestroy: ");

        // Passing null removes every pending runnable, including the initial-refresh loop, delayed
        // pulls and upload retries.
        mainHandler.removeCallbacksAndMessages(null);

        binderTool.unbindAll();

        connectStates.clear();
        cloudDataMap.clear();

        // Stops both periodic tasks; without this they would keep calling into a destroyed
        // service.
        timer.cancelAll();
        // Pairs with the registration in registerCloudReceiver, which onCreate calls once.
        unregisterReceiver(cloudReceiver);
    }

    /**
     * Listens for two app-internal actions: network state changes and device-list changes.
     */
    private void registerCloudReceiver(){
        cloudReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action=intent.getAction();
                if(action.equals("com.networkStateChange.abellstar")){
                    // Type 0 marks every mac that has a state entry as offline and drops its
                    // reading; type 1 polls every known device with force 0; any other value,
                    // including a missing extra (-1), is ignored.
                    int type = intent.getIntExtra("type",-1);
                    switch (type){
                        case 0:
                            Log.d("CloudService", "onReceive: 网络断开，应及时断开全部云连接");
                            // Walks a copy of the keys while writing into connectStates.
                            Set<String> static_connectStates=new HashSet<>();
                            static_connectStates.addAll(connectStates.keySet());
                            for(String mac:static_connectStates){
                                connectStates.put(mac,0);
                                cloudDataMap.remove(mac);
                                Log.d("CloudService", "onReceive: "+mac);
                            }
                            break;
                        case 1:
                            Log.d("CloudService", "onReceive: 网络已恢复,重启云连接并发送云数据");
                            for(IPhoneAndDeviceBean d:deviceList){
                                receiveCloudData(d.getName(),0);
                                Log.d("CloudService", "onReceive: "+d.getName());
                            }
                            for(IPhoneAndDeviceBean d:authDeviceList){
                                receiveCloudData(d.getName(),0);
                                Log.d("CloudService", "onReceive: "+d.getName());
                            }
                            break;
                    }

                }
                else if(action.equals("com.DeviceListChange.abellstar")){
                    //设备列表改变，更新设备列表
                    deviceList.clear();
                    authDeviceList.clear();
                    // Rebuilds both lists from the cache snapshot: the list under the key "auth"
                    // goes to authDeviceList, and the list under every other key is appended to
                    // deviceList; a null snapshot leaves both lists empty.
                    Map<String, List<IPhoneAndDeviceBean>> assetMap=DeviceCacheManager.getInstance().getCache().snapshot();
                    if(assetMap!=null){
                        for(String key:assetMap.keySet()){
                            if(key.equals("auth")){
                                authDeviceList.addAll(assetMap.get(key));
                            }
                            else{
                                deviceList.addAll(assetMap.get(key));
                            }
                        }
                    }


                    List<String> online=new ArrayList<>();
                    for(IPhoneAndDeviceBean device:deviceList){
                        online.add(device.getName());
                    }
                    for(IPhoneAndDeviceBean device:authDeviceList){
                        online.add(device.getName());
                    }

                }
            }
        };
        receiverFilter=new IntentFilter();
        receiverFilter.addAction("com.networkStateChange.abellstar");
        receiverFilter.addAction("com.DeviceListChange.abellstar");
        // From Android 13 (TIRAMISU) a context-registered receiver needs an export flag;
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(cloudReceiver, receiverFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(cloudReceiver,receiverFilter);
        }
    }

    /**
     * Checks in a fixed order: no BLE binder means no connection; a mac connected over BLE is
     * always refused, even when forced, and is marked offline; force 1 then skips the
     * manual-disconnect and setting checks; a manually disconnected mac is refused; otherwise the
     * auto-cloud setting decides.
     */
    private boolean shouldAutoConnect(String mac, int force) {
        if (bleService == null) return false;
        if (bleService.getConnectedMacs().contains(mac)) {
            connectStates.put(mac, 0);
            cloudDataMap.remove(mac);
            logger.writeLog(this,"CloudService",mac+"蓝牙连接中，不允许云连接");
            return false;
        }

        if (force == 1) return true;

        if (manualDisconnects.contains(mac)) {
            connectStates.put(mac, 0);
            cloudDataMap.remove(mac);
            logger.writeLog(this,"CloudService",mac+"被用户手动断开后，不需要自动云连接");
            return false;
        }

        // 自动连接开关
        probleSettingBean setting = null;
        // A setting held in the user session takes precedence over the one stored in preferences.
        if(UserSession.getInstance().getDeviceSetting(mac)!=null){
            setting=UserSession.getInstance().getDeviceSetting(mac);
        }else{
            setting = preferencesModel.getValue(mac, probleSettingBean.class);
        }
        // With no setting anywhere the result is true, so a new device connects automatically; a
        // setting whose isAutoCloud is false refuses without changing connectStates.
        return setting == null || setting.isAutoCloud();
    }

    /**
     * With no current user nothing changes, and a null list from the store leaves the matching
     * list as it was instead of clearing it.
     */
    private void loadDeviceLists() {
        userbean user = userStore.getCurrentUser();
        if (user != null) {
            ArrayList<IPhoneAndDeviceBean> list1 = userStore.getDevices(user.getUsername());
            ArrayList<IPhoneAndDeviceBean> list2 = userStore.getFavouriteDevices(user.getUsername());
            if (list1 != null) {
                deviceList.clear();
                deviceList.addAll(list1);
            }
            if (list2 != null) {
                authDeviceList.clear();
                authDeviceList.addAll(list2);
            }
        }
    }


    /**
     * Asks the server whether the device is online before fetching; only the exact status "online"
     * proceeds, and any other status marks the device offline.
     */
    public void receiveCloudData(String mac, int force) {
        logger.writeLog(this,"CloudService",mac+"接收云数据预检查（检查是否云在线）");
        if (!shouldAutoConnect(mac, force)) return;
        logger.writeLog(this,"CloudService",mac+"检查通过，正在接收云数据");

        cloudDataClient.fetchCloudOnlineStatus(mac, new ServerApi.CreateCallback() {
            @Override
            public void onResult(boolean success, String status) {
                if(status.equals("online")) {
                    Log.d("CloudService", "onGetCloudOnlineStatus: "+mac+"是在线滴");
                    List<String> online = new ArrayList<>();
                    for (IPhoneAndDeviceBean device : deviceList) {
                        online.add(device.getName());
                    }
                    // Example: if mac is not among deviceList names, isAuth is true and the device
                    // is looked up and saved as an authorized device.
                    boolean isAuth = !online.contains(mac);
                    IPhoneAndDeviceBean d = null;
                    if(UserSession.getInstance().getUser()!=null){
                        d = userStore.findPhoneAndDevice(UserSession.getInstance().getUser().getUsername(), isAuth, mac);
                    }
                    if (d != null) {
                        // Records cloud (type 1) as the last connection type and persists it
                        // before the data fetch starts.
                        d.setLastConnType(1);
                        userStore.updateDeviceState(isAuth, d);
                    }
                    fetchCloudData(mac);
                } else {
                    Log.d("CloudService", "onGetCloudOnlineStatus: "+mac+"不在线");
                    connectStates.put(mac, 0);
                    cloudDataMap.remove(mac);
                    logger.writeLog(CloudService.this, "CloudService", "服务器提示" + mac + "不在线，不接收云数据");
                }
            }
        });
    }

    /**
     * Needs the back service; the username comes from it first and from the stored current user
     * second, and if neither yields a non-empty name the fetch is skipped without touching the
     * state.
     */
    public void fetchCloudData(String mac) {
        if(backService==null)return;
        Calendar cal = Calendar.getInstance();
        // Example: at 10:30 with the default window of 5, the request covers data from 10:24 on.
        cal.add(Calendar.MINUTE, -timeWindowMinutes - 1);
        String username=backService.getUserName();
        if(username==null||username.equals("")){
            userbean user = userStore.getCurrentUser();
            if (user == null||user.getUsername()==null||user.getUsername().equals("")) {
                return;
            }
            username=user.getUsername();
        }
        String finalUsername = username;
        // The callback's extra map is keyed by mac; a successful call with no entry for this mac
        // counts as no cloud data.
        cloudDataClient.loadCloudData(mac, finalUsername, cal.getTime(), "2", (ok, res, extra) -> {
            if (ok) {
                if (extra.containsKey(mac)) {
                    Map cloudData = extra.get(mac);
                    // Reusing the cached entry means fields missing from this response keep their
                    // earlier values; a new entry starts with data source 1.
                    ProbleBleInforBean ncc = cloudDataMap.get(mac);
                    if(ncc==null){
                        ncc=new ProbleBleInforBean();
                        //默认数据来源为1，服务器返回data_from时以其为准
                        ncc.setDataFrom(1);
                    }
                    // Asynchronous: it edits whatever entry is in cloudDataMap when the answer
                    // arrives, so if the answer comes before the entry is stored below, the result
                    // is dropped.
                    cloudDataClient.checkE1OnlineByG1(finalUsername, mac, (ok2, status, msg) -> {
                        if (ok2 && status.equals("yes") && cloudDataMap.containsKey(mac)) {
                            cloudDataMap.get(mac).setDataFrom(2);
                        }
                    });
                    // Each field arrives as a string; a value that does not parse as a number is
                    // skipped, and the field keeps its previous value.
                    if (cloudData.containsKey("tempreature")) {
                        try {
                            ncc.setTemp(Float.valueOf((String) cloudData.get("tempreature")));
                        } catch (NumberFormatException e) {
                            // ignore
                        }
                    }
                    if (cloudData.containsKey("humidity")) {
                        try {
                            ncc.setHum(Float.valueOf((String) cloudData.get("humidity")));
                        } catch (NumberFormatException e) {
                            // ignore
                        }
                    }
                    if (cloudData.containsKey("use")) {
                        try {
                            ncc.setNowUsage(Float.valueOf((String) cloudData.get("use")));
                        } catch (NumberFormatException e) {
                            // ignore
                        }
                    }
                    if (cloudData.containsKey("battery")) {
                        try {
                            ncc.setPower(Float.valueOf((String) cloudData.get("battery")));
                            // Battery state is set to UNCHARGED whenever a battery value parses,
                            // regardless of what the device reports over BLE.
                            ncc.setBatteryState("UNCHARGED");
                        } catch (NumberFormatException e) {
                            // ignore
                        }
                    }
                    if(cloudData.containsKey("firmware")){
                        try {
                            // Only the firmware number is taken from the server; the first two
                            // arguments are passed as -1 and an empty string.
                            ncc.setFirewareInfo(-1,"",Integer.valueOf((String) cloudData.get("firmware")));
                        } catch (NumberFormatException e) {
                            // ignore
                        }
                    }
                    if(cloudData.containsKey("data_from")){
                        try {
                            // Example: "G1" or "g1" gives source 2, and any other string gives
                            // source 1, overriding the default set above.
                            ncc.setDataFrom(((String) cloudData.get("data_from")).toLowerCase().equals("g1")?2:1);
                        } catch (NumberFormatException e) {
                            // ignore
                        }
                    }
                    // The state becomes 1 only here and in updateCloudData, after a reading has
                    // actually been merged.
                    connectStates.put(mac, 1);
                    cloudDataMap.put(mac, ncc);
                    logger.writeLog(this,"CloudService","接收到"+mac+"的云数据：" +
                    "温度->"+ncc.getTemp()+",湿度->"+ncc.getHum()+",尿布用量->"+ncc.getNowUsage()+",电量->"+ncc.getPower());
                } else {
                    // The request succeeded, but the server returned no data for this mac.
                    connectStates.put(mac, 0);
                    cloudDataMap.remove(mac);
                    logger.writeLog(this,"CloudService", mac + "没有云数据(服务器反馈)");
                }
            } else {
                connectStates.put(mac, 0);
                cloudDataMap.remove(mac);
                logger.writeLog(this,"CloudService", mac + "没有云数据（连接失败）");
            }
        });
    }

    /**
     * Same as receiveCloudData but without the server online-status check; connectCloud uses it
     * when hasLogin is false, and onOnlineChange uses it after an online packet.
     */
    public void pullCloudData(String mac, int force) {
        logger.writeLog(this,"CloudService",mac+"接收云数据预检查（不检查是否云在线）");
        if (!shouldAutoConnect(mac, force)) return;
        logger.writeLog(this,"CloudService",mac+"检查通过，正在接收云数据");
        List<String> online = new ArrayList<>();
        for (IPhoneAndDeviceBean device : deviceList) {
            online.add(device.getName());
        }
        boolean isAuth = !online.contains(mac);
        IPhoneAndDeviceBean d = null;
        if(UserSession.getInstance().getUser()!=null){
            d = userStore.findPhoneAndDevice(UserSession.getInstance().getUser().getUsername(), isAuth, mac);
        }
        if (d != null) {
            d.setLastConnType(1);
            userStore.updateDeviceState(isAuth, d);
        }
        fetchCloudData(mac);
    }


    public class CloudBinder extends Binder {
        /**
         * Lets automatic cloud connection resume for a device that was manually disconnected.
         */
        public void removeManualDisconnect(String mac) {
            manualDisconnects.remove(mac);
        }

        public void markOffline(String mac) {
            connectStates.put(mac, 0);
            cloudDataMap.remove(mac);
        }

        /**
         * A mac that has never been seen reports 0, the same as offline.
         */
        public int getConnectState(String mac) {
            return connectStates.containsKey(mac) ? connectStates.get(mac) : 0;
        }

        /**
         * Returns the map itself, not a copy, so callers see later updates and any change they
         * make writes through.
         */
        public Map<String, ProbleBleInforBean> getCloudDataMap() { return cloudDataMap; }
        public int getTimeWindowMinutes() { return timeWindowMinutes; }

        /**
         * Resets every collection, including manual disconnects; the lists stay empty until a
         * device-list broadcast refills them.
         */
        public void clearCloudDevices() {
            deviceList.clear();
            authDeviceList.clear();
            connectStates.clear();
            cloudDataMap.clear();
            manualDisconnects.clear();
        }

        /**
         * hasLogin true goes through the server online check; false fetches directly. force is
         * passed on to shouldAutoConnect.
         */
        public void connectCloud(String mac,boolean hasLogin,int force){
            if(hasLogin){
                receiveCloudData(mac,force);
            }else{
                pullCloudData(mac,force);
            }

        }

        /**
         * An online packet persists cloud as the last connection type and pulls data after a 1500
         * ms delay; an offline packet marks the device offline at once.
         */
        public void onOnlineChange(String mac, boolean isOnline) {
            if (isOnline) {
                logger.writeLog(CloudService.this,"CloudService","收到"+mac+"上线包，正在更新云数据");
                List<String> online = new ArrayList<>();
                for (IPhoneAndDeviceBean d : deviceList) online.add(d.getName());
                boolean isAuth = !online.contains(mac);
                IPhoneAndDeviceBean d = null;
                if(UserSession.getInstance().getUser()!=null){
                    d = userStore.findPhoneAndDevice(UserSession.getInstance().getUser().getUsername(), isAuth, mac);
                }
                if (d != null) {
                    d.setLastConnType(1);
                    userStore.updateDeviceState(isAuth, d);
                }
                mainHandler.postDelayed(()->pullCloudData(mac,0),1500);
            } else {
                logger.writeLog(CloudService.this,"CloudService","收到"+mac+"下线包，正在做下线处理");
                connectStates.put(mac, 0);
                cloudDataMap.remove(mac);

            }
        }

        /**
         * 用户手动断开云连接 -> 记录并跳过自动重连
         */
        public void onManualDisconnect(String mac) {
            logger.writeLog(CloudService.this,"CloudService","用户手动断开了"+mac+"的云连接");
            // Added before markOffline; only removeManualDisconnect or clearCloudDevices clear it,
            // and a call with force 1 bypasses it.
            manualDisconnects.add(mac);
            markOffline(mac);
        }


        /**
         * Takes the device's current BLE reading and records it on the server; returns quietly if
         * either service is unbound, no reading exists or no username can be found.
         */
        public void uploadCloudData(String mac, String sendbyte) {
            if(bleService==null||backService==null)return;

            ProbleBleInforBean failInfo = bleService.refreshDevices().get(mac);
            if(failInfo==null)return;

            String username=backService.getUserName();

            if(username==null||username.equals("")){
                userbean user = userStore.getCurrentUser();
                if (user == null||user.getUsername()==null||user.getUsername().equals("")) {
                    return;
                }
                username=user.getUsername();
            }
            // This check and the upload below run independently; the upload does not wait for it,
            // and a status other than "online" only triggers a resent online packet.
            cloudDataClient.fetchCloudOnlineStatus(mac,new ServerApi.CreateCallback() {
                @Override
                public void onResult(boolean success, String status) {
                    if(!"online".equals(status)){
                        if(backService!=null){
                            logger.writeLog(CloudService.this,"CloudService","发送"+mac+"的云数据前发现服务器提示不在线，需补发送上线包");
                            backService.resendOnlinePacket(mac,1);
                        }
                    }
                }
            });

            cloudDataClient.recordMeasurement(mac, username, new Date(),
                    failInfo.getTemp(),
                    failInfo.getHum(),
                    sendbyte ,
                    failInfo.getNowUsage(),
                    failInfo.getPower(), new CloudSendCallback(mac, username,failInfo,sendbyte));
        }

        /**
         * Keeps the mac, username, reading and sendbyte so that a retry can resend exactly the
         * same values.
         */
        class CloudSendCallback implements ServerApi.PlaybackCallback{
            final String mac;
            final String username;
            final ProbleBleInforBean failInfo;
            final String sendbyte;
            CloudSendCallback(String mac,String username,ProbleBleInforBean failInfo,String sendbyte){
                this.mac=mac;
                this.username=username;
                this.failInfo=failInfo;
                this.sendbyte=sendbyte;
            }

            @Override
            public void onResult(boolean ok, String msg) {
                logger.writeLog(CloudService.this,"CloudService","发送云数据后的服务器返回:"+msg);
                if (!ok) {
                    // A failed upload gets one retry after 60 s; the retry's result is only logged
                    // and never retried again.
                    mainHandler.postDelayed(new RetrySendTask(this), 60 * 1000);
                }
            }

            /*
            上传失败后重发一次，仅当该设备蓝牙连接状态为2时重发
            */
            class RetrySendTask implements Runnable{
                final CloudSendCallback sendCallback;
                RetrySendTask(CloudSendCallback sendCallback){
                    this.sendCallback=sendCallback;
                }

                @Override
                public void run() {
                    // The retry is stamped with a new Date, so the record carries the retry time,
                    // not the time of the failed attempt.
                    if(bleService.getConnectState(sendCallback.mac) == 2)
                        cloudDataClient.recordMeasurement(sendCallback.mac, sendCallback.username, new Date(),
                                sendCallback.failInfo.getTemp(),
                                sendCallback.failInfo.getHum(),
                                sendCallback.sendbyte,
                                sendCallback.failInfo.getNowUsage(),
                                sendCallback.failInfo.getPower(), new RetryResultCallback(this));
                }

                /*
                记录重发后的服务器返回
                */
                class RetryResultCallback implements ServerApi.PlaybackCallback{
                    final RetrySendTask retryTask;
                    RetryResultCallback(RetrySendTask retryTask){
                        this.retryTask=retryTask;
                    }

                    @Override
                    public void onResult(boolean ok, String msg) {
                        logger.writeLog(CloudService.this,"CloudService","上传失败重发云数据后的服务器返回:"+msg);
                    }
                }
            }

        }

        /**
         * Lets another component push a reading or an offline result straight into the same maps
         * that fetchCloudData updates.
         */
        public void updateCloudData(String mac, boolean status, ProbleBleInforBean ncc) {
            if (status) {
                connectStates.put(mac, 1);
                cloudDataMap.put(mac, ncc);
                logger.writeLog(CloudService.this,"CloudService","updateCloudData:接收到"+mac+"的云数据：" +
                        "温度->"+ncc.getTemp()+",湿度->"+ncc.getHum()+",尿布用量->"+ncc.getNowUsage()+",电量->"+ncc.getPower());
            } else {
                connectStates.put(mac, 0);
                cloudDataMap.remove(mac);
                logger.writeLog(CloudService.this,"CloudService","updateCloudData: "+mac+"云不在线或无网络");
            }
        }


        /**
         * Applies an event to the cached reading by kind; a mac with no cached reading triggers an
         * immediate cloud connect instead.
         */
        public void updateCloudFromEvent(String mac, IProbleEventBean evt) {
            logger.writeLog(CloudService.this,"CloudService",mac+"产生事件后需要同步更新事件");

            ProbleBleInforBean ncc = cloudDataMap.get(mac);
            if (ncc != null) {
                logger.writeLog(CloudService.this,"CloudService",mac+"的云数据更新完成");
                // Kind S sets stool to 2, stores the event time and sets smell to 4.
                if (evt.getKind().equals("S")) {
                    ncc.setStool(2);
                    ncc.setStoolTime(evt.getEvent_time());
                    ncc.setSmell(4);
                    cloudDataMap.put(mac, ncc);
                } else if (evt.getKind().equals("NC")) {
                    try {
                        // Kind NC carries JSON with an integer nowusage; a malformed message is
                        // logged and the reading is left unchanged.
                        JSONObject qData = new JSONObject(evt.getMsg());
                        int nu = qData.getInt("nowusage");
                        ncc.setNowUsage(nu);
                        cloudDataMap.put(mac, ncc);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if(evt.getKind().equals("C")){
                    //调整大便
                    if(ncc.getStool() == 2){
                        // Kind C lowers stool from 2 to 1, zeroes usage and then refreshes from
                        // the cloud after 5 s.
                        ncc.setStool(1);
                    }
                    ncc.setNowUsage(0);
                    cloudDataMap.put(mac, ncc);
                    mainHandler.postDelayed(()->connectCloud(mac,true, 0),5000);
                }else if(evt.getKind().equals("15")){
                    Log.d("CloudService", "updateCloudFromEvent: 15: 取消大便");
                    ncc.setStool(1);
                    cloudDataMap.put(mac, ncc);
                }else if(evt.getKind().equals("10")){
                    try {
                        JSONObject qData = new JSONObject(evt.getMsg());
                        Log.d("CloudService", "updateCloudFromEvent: 10:"+evt.getMsg());
                        String system =  qData.getString("system");
                        double mst = qData.getDouble("oradlevel");
                        if(!system.equals("android")){
                            // For non-android systems the level is rescaled: oradlevel 0.9 gives
                            // 0.9*10/3+1 = 4.0, so smell 4, and 0 gives 1; for android the level
                            // is truncated and used as is.
                            int nsmell = (int) (mst*10.0/3+1) ;
                            ncc.setSmell(nsmell);
                        }else{
                            ncc.setSmell((int) mst);
                        }
                        cloudDataMap.put(mac, ncc);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    // Any other kind leaves the reading unchanged and refreshes from the cloud
                    // after 5 s, with force 0.
                    mainHandler.postDelayed(()->connectCloud(mac,true, 0),5000);
                }
            } else {
                // No cached reading exists, so the device connects right away with the online
                // check and force 0.
                connectCloud(mac,true, 0);
            }
        }
    }
}
