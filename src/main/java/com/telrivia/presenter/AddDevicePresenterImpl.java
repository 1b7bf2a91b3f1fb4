/*
 * Runs a repeating Bluetooth LE search for devices advertising the name "BabyMonitor" or "BABY_GW"
 * and shows them in the view. Each device goes into one of two lists, chosen by bit 0 of a byte in
 * its advertisement, and the merged list is pushed to the view. onDisconnected starts the loop by
 * posting reconnectTask, which begins a 15 s search that reports to searchCallback; while
 * searching is true, a stopped or canceled pass queues another one after 3 s. onTimeout and
 * onConnected end the loop. The BLE and gateway services are bound asynchronously, so
 * reconnectTask polls every second until the BLE binder exists; the constructor also asks for
 * Bluetooth and location permission.
 */
package com.telrivia.presenter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.telrivia.R;
import com.telrivia.activity.BaseActivity;
import com.telrivia.activity.view.AutoFindView;
import com.telrivia.bean.AutoFindDeviceBean;
import com.telrivia.ble.BluetoothClientHolder;
import com.telrivia.http.HttpModelImpl;
import com.telrivia.presenter.contract.ConnectCallback;
import com.telrivia.service.BLEGatewayService;
import com.telrivia.service.BLEService;
import com.inuker.bluetooth.library.beacon.Beacon;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.tool.ServiceBinderTool;
import com.tool.permission.PermissionHelper;
import com.tool.utils;

import java.util.ArrayList;
import java.util.List;

public class AddDevicePresenterImpl implements ConnectCallback
{
    /**
     * The context is cast to Activity and to BaseActivity in several places, so it must be one.
     */
    private AutoFindView view;
    private Context context;
    private BLEService.BleBinder bleService;
    private BLEGatewayService.GatewayBinder gatewayService;

    /**
     * Beans whose advertised bit 0 is clear; a bean is moved out of the other list when it lands
     * here. contains and remove rely on AutoFindDeviceBean.equals.
     */
    private List<AutoFindDeviceBean> foundDevices;

    /**
     * Beans whose advertised bit 0 is set, kept as the mirror of foundDevices so that a bean sits
     * in at most one of the two lists.
     */
    private List<AutoFindDeviceBean> connectedDevices;

    /**
     * Set by onDisconnected and cleared by onTimeout; decides whether a stopped or canceled pass
     * schedules the next one.
     */
    private boolean searching;
    /**
     * Bound to the main looper; every delayed restart goes through it, so onConnected can drop
     * them all with one call.
     */
    private Handler handler;

    private ServiceBinderTool serviceBinder;

    private utils helper;

    /**
     * Holds the settings prompt from a location denial so that a later denial dismisses the old
     * prompt before showing a new one.
     */
    private Dialog dialog;

    private final SearchResponse searchCallback = new SearchResponse()
    {

        // Beans seen during the current pass. It is cleared in onSearchStarted, and
        // onSearchStopped drops from both lists every bean that is not in it.
        List<AutoFindDeviceBean> reportedBeans = new ArrayList<>();

        // True only between onSearchStarted and the end of that pass, so a cancel that arrives
        // after a normal stop does not queue a second restart.
        boolean inProgress = false;
        @Override
        public void onDeviceFounded(SearchResult deviceInfo)
        {
            // Addresses the BLE service already reports as connected are skipped before the
            // advertisement is parsed.
            if (bleService.getConnectedMacs().contains(deviceInfo.getAddress()))
            {
                Log.d("MainAddDevicePresenpter", "onDeviceFounded: 已连接");
                return;
            }
            Beacon scanRecord = new Beacon(deviceInfo.scanRecord);
            Log.d("MainAddDevicePresenpter", "onDeviceFounded: " + deviceInfo.getAddress());
            if (deviceInfo.getName() != null)
            {
                if (deviceInfo.getName().equals("BabyMonitor"))
                {
                    // For a monitor, item 3 of the advertisement must exist and hold at least 3
                    // bytes, or the result is ignored; byte 2 carries all three fields.
                    if (scanRecord.mItems.size() >= 4 && scanRecord.mItems.get(3).bytes.length >= 3)
                    {
                        // The version is taken from bits 1–4 and mode keeps bits 5–6 unshifted.
                        // For byte 0x6B: version = (0x6B>>1)&0x0f = 5, btData = 1, mode = 0x60.
                        // The mask removes sign bits, so negative bytes decode the same way.
                        int version = (scanRecord.mItems.get(3).bytes[2] >> 1) & 0x0f;
                        int btData = scanRecord.mItems.get(3).bytes[2] & 0x01;
                        int mode = scanRecord.mItems.get(3).bytes[2] & 0x60;
                        Log.w("MainAddDevicePresenpter", "onDeviceFounded: =================" );
                        Log.d("MainAddDevicePresenpter", "onDeviceFounded: 扫描到设备地址:" + deviceInfo.getAddress());
                        Log.d("MainAddDevicePresenpter", "onDeviceFounded: 扫描到设备名称:" + deviceInfo.getName());
                        Log.d("MainAddDevicePresenpter", "onDeviceFounded: 扫描到设备点击:" + btData);
                        Log.w("MainAddDevicePresenpter", "onDeviceFounded: =================" );
                        Log.d("MainAddDevicePresenpter", "onDeviceFounded: version = " + version);

                        // The first argument is 0 here and 1 for the gateway branch. The third
                        // argument is 1 when bit 0 is set.
                        AutoFindDeviceBean bean = new AutoFindDeviceBean(0,deviceInfo.getAddress(),btData != 0?1:0,version,mode);
                        // A device whose bit flips between passes moves across, since the add in
                        // one list is paired with a remove from the other.
                        if (btData != 0)
                        {
                            if (!connectedDevices.contains(bean))
                            {
                                connectedDevices.add(bean);
                                foundDevices.remove(bean);

                            }
                        }
                        else
                        {
                            if (!foundDevices.contains(bean)) {
                                foundDevices.add(bean);
                                connectedDevices.remove(bean);
                            }
                        }
                        // The list is rebuilt on each result, with set-bit beans first and then
                        // the rest, and trimmed to 13 entries before it goes to the view.
                        List<AutoFindDeviceBean> beans = new ArrayList<>();

                        beans.addAll(connectedDevices);
                        beans.addAll(foundDevices);


                        if (beans.size() > 13) {
                            beans = beans.subList(0,13);
                        }

                        view.showAutoFindDevices(beans,false);
                        if (!reportedBeans.contains(bean))
                        {
                            reportedBeans.add(bean);
                        }
                    }
                }
                else if (deviceInfo.getName().equals("BABY_GW"))
                {
                    // Gateways read item 2 instead and only bit 0 of its byte 2; version and mode
                    // are passed as 0.
                    if (scanRecord.mItems.size() >= 3 &&  scanRecord.mItems.get(2).bytes.length >= 3) {
                        int btData = scanRecord.mItems.get(2).bytes[2] & 0x01;
                        AutoFindDeviceBean bean = new AutoFindDeviceBean(1,deviceInfo.getAddress(),btData == 0?0:1,0,0);
                        if (btData != 0)
                        {
                            if (!connectedDevices.contains(bean))
                            {
                                connectedDevices.add(bean);
                                foundDevices.remove(bean);
                            }
                        }
                        else
                        {
                            if (!foundDevices.contains(bean)) {
                                foundDevices.add(bean);
                                connectedDevices.remove(bean);
                            }
                        }

                        List<AutoFindDeviceBean> beans = new ArrayList<>();

                        beans.addAll(connectedDevices);
                        beans.addAll(foundDevices);


                        if (beans.size() > 13) {
                            beans = beans.subList(0,13);
                        }
                        view.showAutoFindDevices(beans,false);

                        if (!reportedBeans.contains(bean))
                        {
                            reportedBeans.add(bean);
                        }
                    }

                }
            }
        }

        // Pending restarts are removed first, so at most one restart is queued whether the pass
        // ended by stopping or by a cancel.
        @Override
        public void onSearchStopped()
        {
            handler.removeCallbacks(reconnectTask);
            if (searching) {
                Log.d("MainAddDevicePresenpter", "onSearchStopped: 停止了,3s后继续扫");
                handler.postDelayed(reconnectTask,3000);
            } else {
                Log.d("MainAddDevicePresenpter", "onSearchStopped: 停止扫描！");
            }

            // Collects beans still listed but not reported in this pass. If the lists hold A and B
            // and only A was seen, B is removed, and the view then shows only devices from the
            // latest pass.
            List<AutoFindDeviceBean> half = new ArrayList<>();
            half.addAll(foundDevices);
            half.addAll(connectedDevices);
            half.removeAll(reportedBeans);

            foundDevices.removeAll(half);
            connectedDevices.removeAll(half);
            List<AutoFindDeviceBean> beans = new ArrayList<>();

            beans.addAll(connectedDevices);
            beans.addAll(foundDevices);

            if (beans.size() > 13) {
                beans = beans.subList(0,13);
            }
            view.showAutoFindDevices(beans,false);
            inProgress = false;
        }

        @Override
        public void onSearchStarted()
        {
            // A new pass has begun, so a rescan queued by the cancel of the previous pass is stale.
            handler.removeCallbacks(reconnectTask);
            reportedBeans.clear();
            inProgress = true;
        }

        // Reacts only if a pass was running. With Bluetooth off it asks to turn it on instead of
        // scheduling a retry, and when the pass is not continued it only logs.
        @Override
        public void onSearchCanceled()
        {
            if (inProgress)
            {
                if(!BluetoothClientHolder.getClient().isBluetoothOpened()) {
                    helper.openBluetooth((Activity) context,null);
                } else if (searching) {
                    Log.d("MainAddDevicePresenpter", "onSearchCanceled: 停止了,3s后继续扫");
                    handler.postDelayed(reconnectTask,3000);
                }else {
                    Log.d("MainAddDevicePresenpter", "onSearchCanceled: 停止扫描！");
                }
            }
            inProgress = false;
        }
    };

    /**
     * Restarts the search. With no BLE binder yet it tries again every 1 s; otherwise it pauses
     * the scan and stops any search before starting a 15 000 ms search with searchCallback.
     */
    private final Runnable reconnectTask = new Runnable()
    {
        @Override
        public void run()
        {
            if (bleService == null)
            {
                handler.postDelayed(this, 1000);
                return;
            }

            bleService.pauseScan();
            bleService.stopSearch();

            // When the search cannot start, onDisconnected runs 1.5 s later; it sets searching and
            // posts this task again, so start failures keep retrying until onTimeout or
            // onConnected.
            if (!bleService.searchDevices(15 * 1000,1,searchCallback)) {
                handler.postDelayed(() ->onDisconnected(),1500);
            }
        }
    };


    public AddDevicePresenterImpl(Context context, AutoFindView view)
    {
        this.context = context;
        this.view = view;
        this.foundDevices = new ArrayList<>();
        this.connectedDevices = new ArrayList<>();
        this.searching = false;
        handler = new Handler(context.getMainLooper());
        new HttpModelImpl();
        serviceBinder = new ServiceBinderTool(context);
        // Both binders arrive later through these callbacks, so bleService and gatewayService are
        // null until then and every user checks for that.
        serviceBinder.bindBLEService(service ->bleService = service);
        serviceBinder.bindGatewayService(gatewayService -> this.gatewayService = gatewayService);
        helper = new utils();

        // If Bluetooth is off, asking to turn it on happens at construction, before any search is
        // requested.
        if (!BluetoothClientHolder.getClient().isBluetoothOpened())
        {
            helper.openBluetooth((Activity) context,null);
        }

        // Runtime location permission is requested only from API 23; older versions skip the
        // request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            PermissionHelper.requestPermissions((Activity) context, 3,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION},
                    new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted()
                {
                    Log.d("MainAddDevicePresenpter", "onPermissionGranted: ");
                }

                @Override
                public void onDenied()
                {
                    // When the system says no rationale should be shown, a non-cancelable dialog
                    // offers to open this app's details in Settings; otherwise the activity is
                    // finished.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.ACCESS_FINE_LOCATION))
                    {
                        if(dialog != null ){
                            dialog.dismiss();
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage(R.string.permission_location);

                        builder.setPositiveButton(R.string.ok, (dialog, which) ->
                        {
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + context.getPackageName()));
                            context.startActivity(intent);
                        });

                        dialog =  builder.create();
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                    else
                    {
                        ((Activity) context).finish();
                    }
                }
            });
        }
    }

    /**
     * Entry point of the scan loop. The task is posted at once rather than run inline, so it
     * always executes on the main looper.
     */
    @Override
    public void onDisconnected()
    {
        searching = true;
        handler.post(reconnectTask);
    }

    /**
     * Ends the loop only if the BLE binder exists. Clearing searching keeps the stop callback from
     * rescheduling, and control then passes to startScanAndConnectCloud.
     */
    @Override
    public void onTimeout()
    {
        if (bleService != null)
        {
            searching = false;
            handler.removeCallbacks(reconnectTask);
            bleService.stopSearch();
            bleService.startScanAndConnectCloud();
        }
    }

    /**
     * Removes every pending runnable on the handler, reconnectTask included, and unbinds both
     * services.
     */
    @Override
    public void onConnected()
    {
        handler.removeCallbacksAndMessages(null);
        serviceBinder.unbindAll();
    }


    /**
     * Configuration needs the gateway binder and a WifiManager. The phone's current Wi‑Fi
     * connection info is passed along with the mac and SSID; when either is missing, only the
     * Wi‑Fi dialog is dismissed.
     */
    @Override
    public void onDataReceived(String mac, String wifiSsid)
    {
        if (gatewayService != null) {

            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo info = wifiManager.getConnectionInfo();
                gatewayService.connectAndConfigure(mac,info,wifiSsid);
            } else {
                ((BaseActivity) context).dismissWifiDialog();
            }
        } else {
            ((BaseActivity) context).dismissWifiDialog();
        }
    }
}
