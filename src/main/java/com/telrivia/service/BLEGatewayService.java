/*
 * Turns BLE scan results into "device found" broadcasts and drives BluFi Wi-Fi provisioning of one
 * device at a time over GATT. Three ScanFilter classes form a chain. FoundDeviceFilter calls
 * DataParseFilter, which calls NameFilter, so the name test runs first and each result flows back
 * up. A found MAC is recorded in recentlyFound, and a one-second task counts it down so the same
 * device is not announced again too soon. GatewayBinder creates a BlufiClient whose callbacks move
 * through GATT setup, Wi-Fi configuration, status check, username post and server binding. Each
 * step is reported through broadcastState, and failures are bounded by timeouts posted on the
 * main-thread handler.
 */
package com.telrivia.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import blufi.espressif.BlufiCallback;
import blufi.espressif.BlufiClient;
import blufi.espressif.params.BlufiConfigureParams;
import blufi.espressif.response.BlufiScanResult;
import blufi.espressif.response.BlufiStatusResponse;
import blufi.espressif.response.BlufiVersionResponse;

import core.session.UserSession;

import com.telrivia.R;
import com.telrivia.bean.AutoFindDeviceBean;
import com.telrivia.http.HttpModelImpl;
import com.telrivia.http.ServerApi;
import com.telrivia.data.local.DataDao;
import com.telrivia.data.local.DbModelImpl;
import com.inuker.bluetooth.library.search.SearchResult;
import com.tool.ServiceBinderTool;
import com.tool.TaskScheduler;
import com.tool.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;

public class BLEGatewayService extends Service {
    private final GatewayBinder binder = new GatewayBinder();
    private ServiceBinderTool binderTool;
    private Handler mainHandler;
    private BLEService.BleBinder bleService;
    private BlufiClient blufiClient;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Code of the last state broadcast, or null once clearLastState has run. broadcastState
     * compares against it to drop repeats.
     */
    Integer lastState = null;
    /**
     * Posted one second after each sent broadcast, so the same code can be broadcast again after
     * that.
     */
    final Runnable clearLastState = new Runnable() {
        @Override
        public void run() {
            lastState = null;
        }
    };

    private ServerApi wifiConfigApi = new HttpModelImpl();
    private DataDao cloudDeviceApi = new DbModelImpl();
    utils logger = new utils();
    /**
     * MAC to remaining tick count. While a MAC is present, notifyFound sends no new broadcast for
     * it. All access synchronizes on this map.
     */
    private Map<String, Integer> recentlyFound = new HashMap<>();
    TaskScheduler timer = new TaskScheduler();


    public BLEGatewayService() {
        // The task is scheduled with 0 and 1000 as its timing arguments. Each run lowers every
        // count by one, so a MAC stored with 10 is removed on the tenth run (10, 9, … 1, then
        // removed).
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                synchronized (recentlyFound) {
                    // Iterates over a copy because entries are removed from recentlyFound inside
                    // the loop. Removing while walking the HashMap's own key set would throw
                    // ConcurrentModificationException.
                    Map<String, Integer> tmp = new HashMap<>();
                    tmp.putAll(recentlyFound);
                    Set<String> sets =  tmp.keySet();
                    for (String key:sets){
                        //先递减一次
                        int c = tmp.get(key)- 1;
                        //如果这是最后一次则删除否则更新次数
                        if (c>0){
                            recentlyFound.put(key,c);
                        }else {
                            recentlyFound.remove(key);
                        }
                    }
                }

            }
        }, 0, 1000);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // One binder instance serves every client, so all bound callers share the same
        // provisioning state.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Timeouts, delayed broadcasts and delayed client creation are all posted here, so they
        // run on the main thread.
        mainHandler = new Handler(getMainLooper());
        binderTool = new ServiceBinderTool(this);
        // bleService is filled in asynchronously when the bind completes. It stays null until
        // then, which is why onDestroy checks it.
        binderTool.bindBLEService(service -> {
            bleService = service;
            service.addScanListener("BLEGatewayService", new BleScanForwarder(this));
        });

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending runnable and message: timeouts, delayed client
        // creation and clearLastState. None of them runs after the service is gone.
        mainHandler.removeCallbacksAndMessages(null);
        if (bleService != null)
            bleService.removeScanListener("BLEGatewayService");
        disconnectBlufi();
        binderTool.unbindAll();
        timer.cancelAll();
    }

    /**
     * Closes and forgets the current client. A second call does nothing because the field is
     * already null.
     */
    private void disconnectBlufi() {
        if (blufiClient != null) {
            blufiClient.close();
            blufiClient = null;
        }
    }

    /**
     * Drops a call whose code equals the last sent code within the one-second window, even if the
     * message differs. For example, -1 then -1 after 200 ms sends once, while -1, 5, -1 sends all
     * three. Only a sent broadcast re-arms the window, so a dropped repeat does not extend it.
     */
    private synchronized void broadcastState(int code, String textMessage) {
        if (lastState != null && lastState.equals(code)) {//防止瞬间相同多次提交
            return;
        } else {
            lastState = code;
        }
        // Receivers read the state code from the "code" extra and the text from the "msg" extra.
        Intent intent = new Intent("com.BleGatewayStateChange.abellstar");
        intent.putExtra("code", code);
        intent.putExtra("msg", textMessage);
        sendBroadcast(intent);
        //删除并开启最后一次清空，锁定时间最多设定1S
        mainHandler.removeCallbacks(clearLastState);
        mainHandler.postDelayed(clearLastState, 1000);
    }


    /**
     * Head of the chain. check() returns 0 whatever happens below it; a found device is reported
     * only through the broadcast in notifyFound.
     */
    class FoundDeviceFilter extends ScanFilter {

        FoundDeviceFilter(DataParseFilter next) {
            super(next);
        }

        /**
         * Runs from the server-check callback. If the MAC is not already listed, it stores 10
         * ticks and broadcasts the bean, so one device gives at most one broadcast until the
         * countdown task removes it.
         */
        private void notifyFound(AutoFindDeviceBean bean) {
            synchronized (recentlyFound) {
                Map<String, Integer> tmp = new HashMap<>();
                tmp.putAll(recentlyFound);
                boolean found = tmp.containsKey(bean.getMac());
                if (!found) {
                    recentlyFound.put(bean.getMac(), 10);
                    sendBroadcast(new Intent("com.FoundDeviceHadClick.abellstar").putExtra("bean", bean));
                }
            }
        }

        @Override
        public int check() {
            // A non-negative result means the name matched and the advertisement was parsed. The
            // cast relies on the constructor receiving a DataParseFilter.
            if (next.check() >= 0) {
                AutoFindDeviceBean bean = ((DataParseFilter) next).getBean();
                boolean encrypted = ((DataParseFilter) next).isEncrypted();

                // Only encrypted adverts lead to a server request, and only a successful reply
                // leads to notifyFound. Bean types other than 0 and 1 fall through with no
                // request.
                if (encrypted) {
                    switch (bean.getType()) {
                        case 0:
                            wifiConfigApi.checkE1BeenBound(bean.getMac(), (success, message, result) -> {
                                if (success) {
                                    notifyFound(bean);
                                }
                            });
                            break;
                        case 1:
                            wifiConfigApi.checkG1BeenBound(bean.getMac(), (success, message, result) -> {
                                if (success) {
                                    notifyFound(bean);
                                }
                            });
                            break;
                    }

                }

            }
            return 0;
        }
    }

    /**
     * Middle of the chain. It parses the advertisement picked by the name result and keeps the
     * bean and encrypted flag for the caller to read after check(). These fields are written only
     * on successful parses, so they start as null and false.
     */
    class DataParseFilter extends ScanFilter {
        private SearchResult searchResult;
        private AutoFindDeviceBean bean;
        private boolean encrypted;

        public DataParseFilter(NameFilter next, SearchResult searchResult) {
            super(next);
            this.searchResult = searchResult;
        }

        @Override
        public int check() {
            // With no next filter there is no name result to act on, so -3 is returned.
            if (next == null) {
                return -3;
            }
            int nextResult = next.check();
            if (nextResult >= 0) {
                com.inuker.bluetooth.library.beacon.Beacon data =
                        new com.inuker.bluetooth.library.beacon.Beacon(searchResult.scanRecord);
                switch (nextResult) {
                    case 0://主机
                        // Name result 0 needs advertisement item 3 with at least 3 bytes. In byte
                        // 2 of that item, bit 0 is the encrypted flag, bits 1 to 4 give type, and
                        // bits 5 and 6 are kept unshifted as secondType. For example, 0x47 gives
                        // type (0x47>>1)&0xf = 3, encrypted 1 and secondType 0x40.
                        if (data.mItems.size() >= 4) {
                            if (data.mItems.get(3).bytes.length >= 3) {
                                // The byte is signed, so >> sign-extends a negative value. The
                                // &0xf mask still keeps only bits 1 to 4, so 0xC7 also gives 3.
                                int type = (data.mItems.get(3).bytes[2] >> 1) & 0xf;
                                int rawEncrypted = data.mItems.get(3).bytes[2] & 0x01;
                                int secondType = data.mItems.get(3).bytes[2] & 0x60;
                                encrypted = rawEncrypted != 0;
                                bean = new AutoFindDeviceBean(0, searchResult.getAddress(),
                                        encrypted ? 1 : 0, type, secondType);
                            } else {
                                // Too-short data gives -4 and leaves bean unchanged.
                                nextResult = -4;
                            }
                        } else {
                            nextResult = -4;
                        }
                        break;
                    case 1://网关
                        // Name result 1 reads item 2 and only its encrypted bit. type and
                        // secondType are passed as 0.
                        if (data.mItems.size() >= 3) {
                            if (data.mItems.get(2).bytes.length >= 3) {
                                int rawEncrypted = data.mItems.get(2).bytes[2] & 0x01;
                                encrypted = rawEncrypted != 0;
                                bean = new AutoFindDeviceBean(1, searchResult.getAddress(),
                                        encrypted ? 1 : 0, 0, 0);
                                // A parsed gateway also returns 0, so the caller tells the two
                                // kinds apart by the bean, not by the return value.
                                nextResult = 0;
                            } else {
                                // Too-short gateway data gives -5.
                                nextResult = -5;
                            }
                        } else {
                            nextResult = -5;
                        }
                        break;
                    default:
                        nextResult = -6;

                }
                return nextResult;
            }
            // Negative name results (-1 or -2) pass up unchanged.
            return nextResult;
        }

        public AutoFindDeviceBean getBean() {
            return bean;
        }

        public boolean isEncrypted() {
            return encrypted;
        }
    }

    /**
     * Tail of the chain (next is null). Exact, case-sensitive match: 0 for "BabyMonitor", 1 for
     * "BABY_GW", -1 when getName() is null, -2 otherwise.
     */
    class NameFilter extends ScanFilter {
        private SearchResult scanResult;

        public NameFilter(SearchResult searchResult) {
            super(null);
            this.scanResult = searchResult;
        }

        @Override
        public int check() {
            if (scanResult.getName() == null) {
                return -1;
            }
            if (scanResult.getName().equals("BabyMonitor")) {
                return 0;
            } else if (scanResult.getName().equals("BABY_GW")) {
                return 1;
            } else {
                return -2;
            }
        }
    }

    /**
     * Holds all provisioning state. The timeouts, the stored MAC, SSID and password, and the mode
     * flags are written by connectAndConfigure or connectWithPassword and read later by the BluFi
     * and GATT callbacks.
     */
    public class GatewayBinder extends Binder {
        /**
         * Armed for 40 s after station settings are sent in configureWifiSsid. A device status
         * reply, a configure failure, an error, a disconnect or cancelConfigure removes it.
         */
        private final Runnable connectTimeout = new Runnable() {
            @Override
            public void run() {
                disconnectBlufi();
                broadcastState(-4, getString(R.string.connect_wifi_failed));
            }
        };
        /**
         * Armed for 40 s after the password-mode settings are sent; when it fires it closes the
         * client and reports -10.
         */
        private final Runnable wifiTimeout = new Runnable() {
            @Override
            public void run() {
                disconnectBlufi();
                broadcastState(-10, getString(R.string.connect_wifi_failed));
            }
        };
        /**
         * Armed for 10 s after each successful custom-data post and removed when a reply arrives.
         * When it fires it also clears configuring.
         */
        private final Runnable configureTimeout = new Runnable() {
            @Override
            public void run() {

                disconnectBlufi();
                broadcastState(-5, getString(R.string.configure_network_failed));
                configuring = false;
            }
        };
        private final Runnable encryptTimeout = new Runnable() {
            @Override
            public void run() {
                disconnectBlufi();
                broadcastState(-2, getString(R.string.timeout));
                logger.writeLog(BLEGatewayService.this, "BLEGatewayService", "加密等待超时");
            }
        };
        /**
         * True from the moment the username post is scheduled until a reply or failure. It decides
         * how onReceiveCustomData reads incoming data.
         */
        private boolean configuring;
        private String password;
        private String ssid;
        String deviceMac;
        private WifiInfo wifiInfo;
        /**
         * Selects the flow. connectWithPassword sets it true (soft AP settings and reply checks);
         * connectAndConfigure sets it false (station settings, then server binding).
         */
        private boolean hasPassword = false;
        /**
         * Reconnect attempts left for the current client. It is reset to 3 before each new client
         * and set to 0 on any successful connect or disconnect state.
         */
        int retryCount = 3;

        private final BlufiCallback blufiCallback = new BlufiCallback() {
            // Filled from the session in onDeviceStatusResponse before being posted and used in
            // bindG1. It is empty until then.
            String username = "";

            @Override
            public void onGattPrepared(BlufiClient client, BluetoothGatt gatt, BluetoothGattService service, BluetoothGattCharacteristic writeChar, BluetoothGattCharacteristic notifyChar) {
                if (service == null) {
                    Log.w("BLEGatewayService", "Discover service failed");
                    gatt.disconnect();
                    broadcastState(-1, getString(R.string.bluetooth_error));
                    logger.writeLog(BLEGatewayService.this, "BLEGatewayService", "Discover service failed");
                    return;
                }
                if (writeChar == null) {
                    Log.w("BLEGatewayService", "Get write characteristic failed");
                    gatt.disconnect();
                    broadcastState(-1, getString(R.string.bluetooth_error));
                    logger.writeLog(BLEGatewayService.this, "BLEGatewayService", "Get write characteristic failed");
                    return;
                }
                if (notifyChar == null) {
                    Log.w("BLEGatewayService", "Get notification characteristic failed");
                    gatt.disconnect();
                    broadcastState(-1, getString(R.string.bluetooth_error));
                    logger.writeLog(BLEGatewayService.this, "BLEGatewayService", "Get notification characteristic failed");
                    return;
                }
                //配网准备
                int mtu = 128;
                // When the lowercased manufacturer string starts with the tested prefix, it
                // requests MTU 23 and caps posts at 20 bytes, which is 23 minus the 3-byte ATT
                // header.
                if (Build.MANUFACTURER.toLowerCase().startsWith("samsung")) {
                    mtu = 23;
                    client.setPostPackageLengthLimit(20);
                }
                broadcastState(1, "");
                boolean requestMtu = gatt.requestMtu(mtu);
                // If the MTU request cannot even be started, posts fall back to the same 20-byte
                // cap.
                if (!requestMtu) {
                    Log.w("BLEGatewayService", "Request mtu failed");
                    client.setPostPackageLengthLimit(20);
                }
                // The client may have been closed during the 3 s wait, so it is null-checked
                // before configure.
                mainHandler.postDelayed(() -> {
                    if (hasPassword) {
                        BlufiConfigureParams mParams = new BlufiConfigureParams();
                        // Password mode sends the stored ssid and password in the soft AP fields
                        // with op mode 2 and security 4, then arms wifiTimeout.
                        mParams.setOpMode(2);
                        mParams.setSoftAPPAssword(password);
                        mParams.setSoftAPSSID(ssid);
                        mParams.setSoftAPSecurity(4);
                        if (blufiClient != null) blufiClient.configure(mParams);
                        mainHandler.removeCallbacks(wifiTimeout);
                        mainHandler.postDelayed(wifiTimeout, 40000);
                    } else {
                        configureWifiSsid();
                    }
                }, 3000);
            }

            // Reads the raw SSID bytes by reflection: getWifiSsid() on the WifiInfo, then
            // getOctets() on its result. A null result or any listed exception, including a
            // NullPointerException from a missing wifiInfo, closes the client and reports -3.
            private void configureWifiSsid() {
                BlufiConfigureParams mParams = new BlufiConfigureParams();
                mParams.setOpMode(1);

                try {
                    Method getWifiSSID = wifiInfo.getClass().getMethod("getWifiSsid");
                    getWifiSSID.setAccessible(true);
                    Object oInfo = getWifiSSID.invoke(wifiInfo);
                    if (oInfo == null) {
                        disconnectBlufi();
                        broadcastState(-3, getString(R.string.configure_network_failed));
                        logger.writeLog(BLEGatewayService.this, "BLEGatewayService", "Get wifi ssid failed");
                        return;
                    }
                    Method getOctets = oInfo.getClass().getMethod("getOctets");
                    getOctets.setAccessible(true);
                    byte[] rawSsidBytes = (byte[]) getOctets.invoke(oInfo);

                    mParams.setStaSSIDBytes(rawSsidBytes);
                    mParams.setStaPassword(ssid);
                    if (blufiClient != null) blufiClient.configure(mParams);
                    // Removing first keeps only one connectTimeout pending.
                    mainHandler.removeCallbacks(connectTimeout);
                    mainHandler.postDelayed(connectTimeout, 40000);
                } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | NullPointerException e) {
                    e.printStackTrace();
                    disconnectBlufi();
                    broadcastState(-3, getString(R.string.configure_network_failed));
                    logger.writeLog(BLEGatewayService.this, "BLEGatewayService", "Get wifi ssid exception: " + e.getMessage());

                }
            }

            // While configuring, any reply with errCode 0 ends configureTimeout, broadcasts 5 and
            // registers the device. Success gives 6; failure gives -6, with the MAC removed from
            // the message when isTestMode is set.
            @Override
            public void onReceiveCustomData(BlufiClient client, int errCode, byte[] data) {
                if (errCode == 0) {
                    String dataStr = new String(data);
                    Log.d("BLEGatewayService", String.format("Receive custom data:\n%s", dataStr));
                    if (configuring) {//配置过程
                        mainHandler.removeCallbacks(configureTimeout);
                        broadcastState(5, "");
                        // The callback closes the client in both outcomes. On success it flags the
                        // session for refresh, stores the device locally and reports 6.
                        wifiConfigApi.bindG1(username, deviceMac,
                                outerService().getString(R.string.g1_name), (success, message, result) -> {
                                    disconnectBlufi();
                                    if (success) {
                                        UserSession.getInstance().setNeedRefresh(true);
                                        cloudDeviceApi.replaceG1Bean(username, deviceMac,
                                                outerService().getString(R.string.g1_name), 1);
                                        broadcastState(6, "");
                                    } else {
                                        String msg = message;
                                        if (logger.isTestMode()) {
                                            msg = msg.replace(deviceMac, "");
                                        }
                                        broadcastState(-6, msg);
                                    }
                                });
                        // configuring is cleared as soon as the bind request is issued, before its
                        // reply. Any later custom data goes to the else branch.
                        configuring = false;
                    } else {
                        // In password mode a reply of "1" or "2" is checked against whether the
                        // password is "1". Password "1" with reply "2" reports -11, as does
                        // password "abc" with reply "1". Password "1" with reply "1" does nothing,
                        // and other replies are ignored.
                        if (hasPassword) {
                            switch (dataStr) {
                                case "1":
                                    if (!"1".equals(password)) {
                                        disconnectBlufi();
                                        broadcastState(-11, getString(R.string.g1WifiSettingpresenter_too_much_wifi));
                                    }
                                    break;
                                case "2":
                                    if ("1".equals(password)) {
                                        disconnectBlufi();
                                        broadcastState(-11, getString(R.string.g1WifiSettingpresenter_too_much_wifi));
                                    }
                                    break;
                            }
                        }
                    }
                } else Log.e("BLEGatewayService", "Receive custom data error, code=" + errCode);
            }

            @Override
            public void onPostConfigureParams(BlufiClient blufiClient, int code) {
                // Code 0 means the settings were posted and reports 3. Any other code ends the
                // attempt with -3.
                if (code == 0) broadcastState(3, "");
                else {
                    mainHandler.removeCallbacks(connectTimeout);
                    mainHandler.removeCallbacks(wifiTimeout);
                    disconnectBlufi();
                    broadcastState(-3, getString(R.string.configure_network_failed));
                    logger.writeLog(BLEGatewayService.this, "BLEGatewayService", "Configure wifi failed, code:" + code);
                }
            }

            @Override
            public void onDeviceStatusResponse(BlufiClient blufiClient, int code, BlufiStatusResponse status) {
                // Both Wi-Fi timeouts are removed before the code is checked, so they end for both
                // success and failure replies.
                mainHandler.removeCallbacks(connectTimeout);
                mainHandler.removeCallbacks(wifiTimeout);
                String strStatus = status.generateValidInfo();
                Log.d("BLEGatewayService", String.format("Receive device status response:\n%s", strStatus));

                if (code == 0) {
                    //成功获取网络状态
                    broadcastState(4, "");

                    if (strStatus.contains("bssid") && strStatus.contains("ssid")) {
                        // Password mode succeeds when the status text contains ": " followed by
                        // the password. For example, password "abc" matches ": abc", which reports
                        // 10 and closes. With no match nothing more happens here.
                        if (hasPassword) {//特殊配置，验证后销毁
                            if (strStatus.contains(": " + password)) {
                                broadcastState(10, "");
                                blufiClient.close();
                                BLEGatewayService.this.blufiClient = null;
                            }
                        } else {//正常配置，获取id准备配网
                            // Normal mode needs a logged-in user. It checks the device with the
                            // server again, then posts the username bytes 1 s later. configuring
                            // is set at once, so the reply is handled as a configuration reply.
                            if (UserSession.getInstance().getUser() != null) {
                                username = UserSession.getInstance().getUser().getUsername();
                                wifiConfigApi.checkG1BeenBound(deviceMac, (success, message, result) -> {
                                    if (success) {
                                        mainHandler.postDelayed(() -> blufiClient.postCustomData(username.getBytes()), 1000);
                                        configuring = true;
                                    } else {
                                        String msg = message;
                                        if (logger.isTestMode()) {
                                            msg = msg.replace(deviceMac, "");
                                        }
                                        disconnectBlufi();
                                        broadcastState(-5, msg);
                                    }
                                });
                            } else {
                                disconnectBlufi();

                                broadcastState(-5, getString(R.string.configure_network_failed));
                                logger.writeLog(BLEGatewayService.this, "BLEGatewayService", getString(R.string.networkerror));
                            }
                        }
                    } else {//无链接
                        disconnectBlufi();
                        broadcastState(-5, getString(R.string.connect_wifi_failed));
                    }
                } else {//无法获取网络状态
                    Log.e("BLEGatewayService", "Device status response error, code=" + code);
                    disconnectBlufi();
                    broadcastState(-4, getString(R.string.configure_network_failed));
                    logger.writeLog(BLEGatewayService.this, "BLEGatewayService", "Device status response error, code=" + code);
                }
            }

            @Override
            public void onError(BlufiClient client, int code) {
                Log.e("BLEGatewayService", "onError: " + code);
                switch (code) {
                    case -58689:
                        client.close();
                        blufiClient = null;
                        broadcastState(-1, getString(R.string.bluetooth_is_disable));
                        break;
                    case -1000:
                        break;
                    default:
                        mainHandler.removeCallbacks(connectTimeout);
                        mainHandler.removeCallbacks(wifiTimeout);
                        disconnectBlufi();
                        broadcastState(-9999, getString(R.string.fail) + "(" + code + ")");
                        logger.writeLog(BLEGatewayService.this, "BLEGatewayService", "未知错误:" + code);
                }
            }

            @Override
            public void onDeviceScanResult(BlufiClient blufiClient, int code, List<BlufiScanResult> results) {
                if (code == 0) {
                    StringBuilder msg = new StringBuilder();
                    msg.append("Receive device scan result:\n");
                    for (BlufiScanResult scanResult : results) {
                        msg.append(scanResult.toString()).append("\n");
                    }

                    Log.d("BLEGatewayService", msg.toString());
                } else {
                    Log.e("BLEGatewayService", "Device scan result error, code=" + code);
                }
            }

            @Override
            public void onDeviceVersionResponse(BlufiClient client, int status, BlufiVersionResponse response) {
                if (status == 0) {
                    String version = response.getVersionString();
                    Log.d("BLEGatewayService", String.format("Receive device version: %s", version));
                } else {
                    Log.e("BLEGatewayService", "Device version error, code=" + status);
                }
            }

            @Override
            public void onPostCustomDataResult(BlufiClient blufiClient, int code, byte[] data) {
                String dataStr = new String(data);
                if (code == 0) {
                    Log.d("BLEGatewayService", String.format("Post data %s %s", dataStr, "complete"));

                    mainHandler.removeCallbacks(configureTimeout);
                    mainHandler.postDelayed(configureTimeout, 10000);
                } else {
                    Log.e("BLEGatewayService", String.format("Post data %s %s", dataStr, "failed"));
                    disconnectBlufi();

                    broadcastState(-5, getString(R.string.configure_network_failed));
                    logger.writeLog(BLEGatewayService.this, "BLEGatewayService", "发送账号失败");
                    configuring = false;
                }
            }

        };

        /**
         * Installed on each new client together with blufiCallback. It handles link-level events,
         * while blufiCallback handles the protocol steps.
         */
        final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                String devAddr = gatt.getDevice().getAddress();
                Log.d("BLEGatewayService", String.format("onConnectionStateChange addr=%s, status=%d, newState=%d",
                        devAddr, status, newState));
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    switch (newState) {
                        case BluetoothProfile.STATE_CONNECTED:
                            // Setting the count to 0 after a connection means retries apply only
                            // before the first successful connect.
                            retryCount = 0;
                            Log.d("BLEGatewayService", String.format("Connected %s", devAddr));
                            break;
                        case BluetoothProfile.STATE_DISCONNECTED:
                            retryCount = 0;
                            // A clean disconnect closes the GATT, clears the Wi-Fi timeouts and
                            // reports -1 after 500 ms.
                            gatt.close();

                            mainHandler.removeCallbacks(connectTimeout);
                            mainHandler.removeCallbacks(wifiTimeout);
                            mainHandler.postDelayed(() -> broadcastState(-1, getString(R.string.g1_bluetooth_has_disconnected)), 500);
                            Log.d("BLEGatewayService", String.format("Disconnected %s", devAddr));
                            break;
                    }
                } else {
                    // A non-success status with retries left repeats the connect() call that opened the
                    // connection, up to 3 times per client. gatt is closed only when retries run
                    // out.
                    if (retryCount > 0) {
                        // outerService().blufiClient is the same field as blufiClient.
                        if (outerService().blufiClient != null) {
                            blufiClient.connect();
                            retryCount--;

                        } else {
                            // With no client left there is nothing to retry, so the next failing
                            // status goes to the close branch.
                            retryCount = 0;
                        }
                    } else {
                        // With the count at 3, failures 1 to 3 reconnect and count down to 0, and
                        // the fourth closes and reports -1.
                        gatt.close();

                        mainHandler.removeCallbacks(connectTimeout);
                        mainHandler.removeCallbacks(wifiTimeout);
                        broadcastState(-1, getString(R.string.bluetooth_error));
                        logger.writeLog(BLEGatewayService.this, "BLEGatewayService", "蓝牙错误：" + status);
                    }
                }
            }

            @Override
            public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                Log.d("BLEGatewayService", String.format("onMtuChanged status=%d, mtu=%d", status, mtu));
                // If the MTU exchange fails, posts fall back to 20 bytes, the same cap used when
                // the request cannot be started.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    Log.d("BLEGatewayService", String.format("Set mtu complete, mtu=%d ", mtu));
                } else if (blufiClient != null) {
                    blufiClient.setPostPackageLengthLimit(20);
                    Log.e("BLEGatewayService", String.format("Set mtu failed, mtu=%d, status=%d", mtu, status));
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                Log.d("BLEGatewayService", String.format("onServicesDiscovered status=%d", status));
                // Failed service discovery disconnects and reports -1, so onGattPrepared never
                // proceeds with missing services.
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    gatt.disconnect();
                    broadcastState(-1, getString(R.string.bluetooth_error));
                    Log.e("BLEGatewayService", String.format("Discover services error status %d", status));
                }
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt,
                                              BluetoothGattCharacteristic characteristic, int status) {
                // A failed characteristic write only disconnects and logs. Any broadcast comes
                // from the resulting connection-state callback.
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    gatt.disconnect();
                    Log.e("BLEGatewayService", String.format("WriteChar error status %d", status));
                }
            }
        };

        /**
         * The server check runs first. Only on success is the state stored, the old client torn
         * down and, 1.5 s later, a new client created. On failure, -7 is sent after 1 s with the
         * MAC removed if isTestMode is set.
         */
        public void connectAndConfigure(String mac, WifiInfo info, String ssid) {
            wifiConfigApi.checkG1BeenBound(mac, (success, message, result) -> {
                if (success) {
                    deviceMac = mac;
                    this.wifiInfo = info;
                    this.ssid = ssid;
                    configuring = false;
                    hasPassword = false;
                    BluetoothDevice device = bluetoothAdapter.getRemoteDevice(mac);
                    // The previous client is closed at once, and the new one is created on the
                    // main handler 1500 ms later. An onDestroy before then removes that pending
                    // runnable.
                    cancelConfigure();
                    mainHandler.postDelayed(() -> {
                        retryCount = 3;
                        blufiClient = new BlufiClient(getApplicationContext(), device);
                        blufiClient.setGattCallback(gattCallback);
                        blufiClient.setBlufiCallback(blufiCallback);
                        blufiClient.connect();
                        logger.writeLog(BLEGatewayService.this, "BLEGatewayService", "尝试配网:" + mac);
                    }, 1500);
                } else {
                    // On a failed check any current client is closed, and -7 is posted 1 s later.
                    disconnectBlufi();
                    mainHandler.postDelayed(() -> {
                        String msg = message;
                        if (logger.isTestMode()) {
                            msg = msg.replace(mac, "");
                        }
                        broadcastState(-7, msg);
                    }, 1000);
                }
            });
        }

        /**
         * Stops the Wi-Fi timeouts and closes the current client. Both connect methods call it
         * before creating a new client.
         */
        public void cancelConfigure() {
            mainHandler.removeCallbacks(connectTimeout);
            mainHandler.removeCallbacks(wifiTimeout);
            if (blufiClient != null) {
                blufiClient.close();
                blufiClient = null;
            }
        }

        /**
         * Unlike connectAndConfigure it skips the server check and sets hasPassword, so
         * onGattPrepared sends soft AP settings and replies are checked against the password. The
         * client is created 1500 ms after the old one is closed.
         */
        public void connectWithPassword(String mac, String pw, String curSsid) {
            deviceMac = mac;
            password = pw;
            ssid = curSsid;
            hasPassword = true;
            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(mac);
            cancelConfigure();
            mainHandler.postDelayed(() -> {
                retryCount = 3;
                blufiClient = new BlufiClient(getApplicationContext(), device);
                blufiClient.setGattCallback(gattCallback);
                blufiClient.setBlufiCallback(blufiCallback);
                blufiClient.connect();
                logger.writeLog(BLEGatewayService.this, "BLEGatewayService", "尝试配网2.0:" + mac);
            }, 1500);
        }

        /**
         * Gives the nested anonymous callbacks a direct reference to the enclosing service, used
         * for its resources and its blufiClient field.
         */
        final BLEGatewayService outerService() {
            return BLEGatewayService.this;
        }

    }

    /**
     * Base of the filter chain. Each link keeps the next one, and a subclass's check() calls
     * next.check() before its own work, so the tail (next null) is tested first.
     */
    private abstract class ScanFilter {

        public ScanFilter next;

        // 构造函数，利用递归来组织各种过滤器的顺序
        public ScanFilter(ScanFilter next) {
            this.next = next;
        }

        public abstract int check();
    }
}
