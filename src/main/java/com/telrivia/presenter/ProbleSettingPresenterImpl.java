/*
 * Drives the settings screen for one probe device. It loads stored settings, polls the bound BLE
 * service for battery and version, asks the server for newer firmware and runs the firmware
 * download-and-flash flow under a timeout. The BLE binder arrives asynchronously, so code that
 * needs it either checks for null or retries until it is set. Version fields filled by
 * updateVersionInfo, from the poll or from version broadcasts for the current mac, feed
 * checkNewestVersion, checkFirmwareVersion and startFirmwareUpgrade. One main-thread handler
 * carries the polling loops and the upgrade timeout. release stops an active upgrade, unbinds the
 * service, unregisters the receiver and clears that handler.
 */
package com.telrivia.presenter;

import android.os.Build;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.telrivia.R;
import com.telrivia.activity.view.ProblemSettingDetailView;
import com.telrivia.bean.Interface.IPhoneAndDeviceBean;
import com.telrivia.bean.ProbleBleInforBean;
import com.telrivia.bean.probleSettingBean;
import com.telrivia.http.HttpModelImpl;
import com.telrivia.http.ServerApi;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.model.SharedPreferencesModel.PreferenceStore;
import com.telrivia.model.SharedPreferencesModel.SharedPreferencesModel;
import com.telrivia.presenter.contract.ConnectStateView;
import com.telrivia.service.BLEService;
import com.telrivia.service.BLEService.BleBinder;
import com.tool.ServiceBinderTool;
import com.tool.ServiceBinderTool.ServiceCallback;
import com.tool.error.ErrorMessages;
import com.tool.file.FileUtils;
import com.tool.utils;
import core.session.UserSession;

import java.io.File;

public class ProbleSettingPresenterImpl implements ConnectStateView {
    private static final String TAG = "ProbleSettingPresenterI";
    Context context;
    ProblemSettingDetailView view;
    /**
     * Set by loadDevice from the device name; the receiver compares incoming version broadcasts
     * against it.
     */
    private String mac="";
    BleBinder bleService;
    ServerApi cloudApi;

    PreferenceStore settingsStore;
    /**
     * Version strings from the last device report. checkNewestVersion does nothing while firmware,
     * hardware type or hardware version is still empty.
     */
    String firmwareVersion="";
    private String hardwareType="";
    private String hardwareVersion="";
    /**
     * Latest firmware name from the server; after a successful flash it is copied into
     * firmwareVersion.
     */
    String newestVersion="";
    private BroadcastReceiver versionReceiver;
    private IntentFilter filter;
    private utils utils;
    private boolean autoJoin;
    private ServiceBinderTool serviceBinder;
    public ProbleSettingPresenterImpl(Context context, ProblemSettingDetailView view, boolean autoJoin) {
        this.context = context;
        this.view = view;
        this.settingsStore=new SharedPreferencesModel(context);
        this.cloudApi=new HttpModelImpl();
        new DbModelImpl();
        utils=new utils();
        handler=new Handler(context.getMainLooper()); // the handler is bind to the main UI thread.
        serviceBinder=new ServiceBinderTool(context);
        // Binding completes asynchronously, so bleService stays null until onServiceBound runs;
        // this is why the poll in loadDevice retries every 500 ms.
        serviceBinder.bindBLEService(new ServiceCallback<BleBinder>() {
            @Override
            public void onServiceBound(BleBinder service)
            {
                bleService=service;
            }
        });
        registerVersionReceiver();
        // Runs when the upgrade has made no progress for the posted delay. It stops a running
        // upgrade, closes the progress dialog and reports failure.
        updateTimeout=new Runnable() {
            @Override
            public void run() {
                if(updating&&bleService!=null)
                    bleService.stopUpgrade();
                updating=false;
                view.dismissUpgradeDialog();
                view.showSettingDialog(context.getString(R.string.update_fail),context.getString(R.string.ok),false,false);

            }
        };
        updating=false;
        this.autoJoin=autoJoin;
    }
    private void registerVersionReceiver() {
        versionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.BLEVersionBroadcast.abellstar")) {
                    String mac = intent.getStringExtra("mac");
                    ProbleBleInforBean bean=(ProbleBleInforBean)intent.getSerializableExtra("data");
                    // Only reports for the currently loaded device update the version fields;
                    // reports for other macs are ignored.
                    if(ProbleSettingPresenterImpl.this.mac.equals(mac))
                        updateVersionInfo(bean);
                }
            }
        };
        filter = new IntentFilter();
        // The filter also admits the event and setting-change actions, but onReceive acts only on
        // the version action.
        filter.addAction("com.EventRaise.abellstar");
        filter.addAction("com.BLEVersionBroadcast.abellstar");
        filter.addAction("com.ProbleSettingBeanChange.abellstar");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(versionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(versionReceiver, filter);
        }
    }
    public void checkNewestVersion(final String mac) {
        if (firmwareVersion.equals("") || hardwareType.equals("") || hardwareVersion.equals(""))
            return;
        else {
            // Asks the server for the newest firmware for the cached hardware version and sets the
            // firmware badge to 0 when the device is current and to 1 when it is older. For
            // example, device "7" against server "9" gives badge 1.
            cloudApi.fetchNewestProbeVersion(hardwareVersion, new ServerApi.ReportCallback() {
                @Override
                public void onResult(boolean success, String verId, String verName, String displayName) {
                    if(ProbleSettingPresenterImpl.this.context==null)
                        return;
                    else if (success)
                    {
                        newestVersion=verName;
                        String message = "NewestVerson:" + verName + "\r\nProbleVerson:" + firmwareVersion;

                        try {
                            // Both versions are compared as integers; a non-numeric name throws,
                            // is caught here and leaves the badge unchanged.
                            if (Integer.parseInt(firmwareVersion) >= Integer.parseInt(newestVersion)) {
                                view.setFirmwareBadge(0);
                            } else {
                                view.setFirmwareBadge(1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }
    @Override
    public void release() {
        // Stops a flash in progress before unbinding, while bleService is still usable.
        if(updating&&bleService!=null)
            bleService.stopUpgrade();
        serviceBinder.unbindAll();
        context.unregisterReceiver(versionReceiver);
        handler.removeCallbacksAndMessages(null);
    }

    final Runnable updateTimeout;
    /**
     * True from the moment the firmware bytes go to the BLE service until success, an error status
     * or the timeout; release and the timeout check it to decide whether to stop the upgrade.
     */
    boolean updating;
    @Override
    public void loadDevice(final IPhoneAndDeviceBean device) {
        // The device name serves as the mac, both for the stored settings key and for matching BLE
        // reports.
        mac=device.getName();
        probleSettingBean settingBean=settingsStore.getValue(mac, probleSettingBean.class);
        // On first use a bean with default values is created and stored, so later loads find it.
        if(settingBean==null)
        {
            settingBean=new probleSettingBean(mac,0,false,0,
                    0,0,0,
                    0,80,0);
            settingsStore.putValue(mac, settingBean, probleSettingBean.class);
        }
        // Poll loop: retries every 500 ms until the service is bound, then refreshes battery and
        // version every 3 s. It reposts itself in every branch, so it ends only when release
        // clears the handler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(bleService==null)
                {
                    handler.postDelayed(this,500);
                }
                else
                {
                    if(bleService.refreshDevices().containsKey(mac))
                    {
                        ProbleBleInforBean bean=bleService.refreshDevices().get(mac);
                        view.showBattery(bleService.refreshDevices().get(mac).getPower());
                        updateVersionInfo(bean);
                        // The server version check and the tester option need a live connection; a
                        // device that is only known to the service updates just battery and
                        // version.
                        if(bleService.getConnectedMacs().contains(mac))
                        {
                            checkNewestVersion(mac);
                            // The tester option is shown only for hardware version 3 or higher.
                            if(utils.supportsNewHardware()&&bean.getHardwareVer()>=3)
                                view.showTesterProject();
                        }
                    }
                    else
                    {
                        view.setUpgradeMessage("--");
                    }
                    handler.postDelayed(this,3000);
                }
            }
        });

        view.setTesterState("--");
        // State 0 shows not joined and 1 shows joined. Any other state asks the server whether the
        // user is in the tester plan, stores the answer and reposts this runnable so it runs again
        // with the stored state; on failure it retries after 2 s. Without a logged-in user the
        // label stays "--".
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (UserSession.getInstance().getJoinState(mac) == 0) {
                    view.setTesterState(context.getString(R.string.unjoined));
                } else if (UserSession.getInstance().getJoinState(mac) == 1) {
                    view.setTesterState(context.getString(R.string.joined));
                } else if (UserSession.getInstance().getUser()!=null){
                    cloudApi.checkTesterPlanMember(mac, UserSession.getInstance().getUser().getUsername(), (success, checked, movedName) -> {
                        if (success) {
                            if (autoJoin)
                                UserSession.getInstance().setJoinState(mac, checked);
                            else
                                UserSession.getInstance().setJoinState(mac, checked);
                            // Inside the lambda, this still refers to the enclosing Runnable,
                            // because a lambda does not rebind it.
                            handler.post(this);
                        }
                        else
                            handler.postDelayed(this,2000);
                    });
                }
            }
        });
        view.showProblemSetting(settingBean);
        if(utils.supportsNewHardware())
        {
            // hardwareVersion is taken from the device bean only when it is 3 or higher; otherwise
            // it waits for updateVersionInfo.
            if(device.getHardwareVer()!=null&&device.getHardwareVer()>=3)
            {
                view.showTesterProject();
                hardwareVersion=""+device.getHardwareVer();
            }
        }
    }
    @Override
    public void loadVentilateMode() {
        // The server is queried only for hardware version 3 with a logged-in user; in every other
        // case the view opens at position 0.
        if(utils.supportsNewHardware() && hardwareVersion.equals("3")&& UserSession.getInstance().getUser()!=null)
        {
            view.showLoading();
            cloudApi.fetchVentilateMode(mac, UserSession.getInstance().getUser().getUsername(), new ServerApi.ResetCallback() {
                @Override
                public void onResult(boolean success, String statusCode) {
                    view.hideLoading();
                    if (success)
                    {
                        int position=1;
                        // Maps status codes M0 to M4 onto positions 1 to 5, and any other code
                        // onto 1; for example, "M2" opens position 3.
                        switch (statusCode)
                        {
                            case "M0":
                                position = 1;
                                break;
                            case "M1":
                                position = 2;
                                break;
                            case "M2":
                                position = 3;
                                break;
                            case "M3":
                                position = 4;
                                break;
                            case "M4":
                                position = 5;
                                break;
                            default:
                                position = 1;
                        }
                        view.openDiaperSettings(position);
                    }
                    else
                    {
                        // Position 6 marks a failed fetch, and the returned status text is shown
                        // as a toast.
                        view.openDiaperSettings(6);

                        Toast.makeText(context, statusCode, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        else
            view.openDiaperSettings(0);
    }

    private void updateVersionInfo(ProbleBleInforBean bean) {
        // Only reports with dataFrom 0 overwrite the cached version fields, but every report
        // updates the displayed label. For example, firmware 12 shows "V12", and a negative
        // version shows "--".
        if(bean.getDataFrom()==0)
        {
            firmwareVersion = "" + bean.getFirewareVer();
            hardwareType = bean.getHardwareType();
            hardwareVersion = "" + bean.getHardwareVer();
            Log.d(TAG, "initVersion: " + hardwareVersion + "." + hardwareType + "." + firmwareVersion);
        }
        if(bean.getFirewareVer()>=0)
            view.setUpgradeMessage("V"+bean.getFirewareVer());
        else
            view.setUpgradeMessage("--");
    }

    @Override
    public boolean isUpgrading() {
        return updating;
    }

    @Override
    public void startFirmwareUpgrade(String mac)
    {
        // Checks run in order: the device must be known, its firmware version non-negative and its
        // battery at least 20 unless reported as -1. For hardware 3 with firmware above 3 the
        // battery must also be charging or full. Each failed check shows its own dialog and stops.
        if(bleService!=null&&bleService.refreshDevices().containsKey(mac))
        {
            ProbleBleInforBean bean=bleService.refreshDevices().get(mac);
            if(bean.getFirewareVer()<0)
                view.showSettingDialog(context.getString(R.string.probleSettingPresenterImpl_updateFirewareWhenBleDisconnect), context.getString(R.string.ok),false,false);
            else if(bean.getPower()<20&&bean.getPower()!=-1.0f)
                view.showSettingDialog(context.getString(R.string.lower_power), context.getString(R.string.ok),false,false);
            else if(bean.getHardwareVer()==3&&bean.getFirewareVer()>3&&!bean.getBatteryState().equals("CHARGING")&&!bean.getBatteryState().equals("FULL"))
                view.showSettingDialog(context.getString(R.string.keep_device_charge_when_update), context.getString(R.string.ok),false,false);
            else
            {
                view.showLoading();
                new utils();
                // Firmware is downloaded into a per-hardware-version folder under the app storage
                // directory.
                String dir = utils.getStorageDir(context) + "/ProbleVersion/"+hardwareVersion;
                File dirFile = new File(dir);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                } else {
                    dirFile.delete();
                }
                String name;
                if(hardwareType.equals("A"))
                    name="ImageB.bin";
                else
                    name="ImageA.bin";
                // The 300000 ms (5 minute) timeout starts before the download, so a stalled
                // download also ends in the timeout's failure dialog.
                handler.postDelayed(updateTimeout,300000);
                cloudApi.downloadProbeFirmware(dir, name, hardwareVersion, new ServerApi.SubmitCallback() {
                    // Highest percent reported so far; it belongs to this callback object, so each
                    // upgrade attempt counts up again from 0.
                    private int lastProgress=0;
                    @Override
                    public void onResult(boolean success, String deviceVersion, String path) {
                        if (success) {
                            Log.d(TAG, "ondownLoadVersionCallback: 下载文件成功 path:" + path);
                            File file = new File(path);
                            // A missing or empty file counts as a download error.
                            if (file.exists() && file.length() > 0) {
                                view.hideLoading();
                                view.showUpgradeDialog();
                                //将FW文件转成byte 数组
                                new FileUtils();
                                byte[] bytes = FileUtils.readBytes(path);
                                // Set before the bytes go to the service, so a release or a
                                // timeout during flashing stops the upgrade.
                                updating=true;
                                bleService.startFirmwareUpgrade(mac, bytes, new BLEService.UpgradeListener() {
                                    @Override
                                    public void onProgress(int progress) {
                                        // Progress here is a count of dots; for example, 3 shows
                                        // the waiting text followed by "...".
                                        StringBuffer buffer = new StringBuffer(context.getString(R.string.waiting));
                                        for (int i = 0; i < progress; i++)
                                        {
                                            buffer.append(".");
                                        }
                                        view.showMessage(buffer.toString());
                                    }

                                    @Override
                                    public void onStatus(int percent) {
                                        if(context==null)
                                            updating=false;
                                        else
                                        {
                                            // A negative status is an error code, shown through
                                            // ErrorMessages. The timeout is cancelled first so a
                                            // second failure dialog cannot follow.
                                            if(percent<0)
                                            {
                                                handler.removeCallbacks(updateTimeout);
                                                view.dismissUpgradeDialog();
                                                view.showSettingDialog(context.getString(R.string.proble_update_fail) + "\n\n" + ErrorMessages.describe(context, percent), context.getString(R.string.ok),false,false);
                                                updating=false;
                                                return;
                                            }
                                            switch (percent) {

                                                // 101 marks completion. The newest version becomes
                                                // current and the label shows it, parsed as an
                                                // integer; a non-numeric name leaves the label as it
                                                // was.
                                                case 101: {
                                                    view.dismissUpgradeDialog();
                                                    view.showSettingDialog(context.getString(R.string.updateSuccess), context.getString(R.string.ok),false,true);
                                                    handler.removeCallbacks(updateTimeout);
                                                    view.setFirmwareBadge(0);
                                                    firmwareVersion = newestVersion;
                                                    try {
                                                        int ver = Integer.valueOf(newestVersion);
                                                        view.setUpgradeMessage("V" + ver);
                                                    } catch (Exception ex) {
                                                    }
                                                    updating=false;
                                                }
                                                break;
                                                default:
                                                    // Only forward progress counts. Each increase
                                                    // restarts the 5-minute timeout, so it measures time
                                                    // since the last progress, not total time.
                                                    if (percent > lastProgress) {
                                                        lastProgress=percent;
                                                        Log.d(TAG, "onUpDateVersionCallback: progress:" + percent);
                                                        view.updateProgress(percent);
                                                        handler.removeCallbacks(updateTimeout);
                                                        handler.postDelayed(updateTimeout,300000);
                                                    }
                                            }
                                        }
                                    }
                                });
                            } else {
                                view.hideLoading();
                                // Cancelling the timeout keeps it from showing a second failure
                                // dialog after this one.
                                handler.removeCallbacks(updateTimeout);
                                view.showSettingDialog(context.getString(R.string.download_file_error), context.getString(R.string.ok),false,false);
                            }
                        } else
                        {
                            view.hideLoading();
                            handler.removeCallbacks(updateTimeout);
                            view.showSettingDialog(context.getString(R.string.networkerror), context.getString(R.string.ok),false,false);
                        }

                    }
                });
            }
        }
        else
            view.showSettingDialog(context.getString(R.string.probleSettingPresenterImpl_updateFirewareWhenBleDisconnect), context.getString(R.string.ok),false,false);
    }
    @Override
    public void checkFirmwareVersion(String mac) {
        view.showLoading();
        if(bleService!=null&&bleService.refreshDevices().containsKey(mac))
        {
            ProbleBleInforBean bean=bleService.refreshDevices().get(mac);
            if(bean.getDataFrom()==0&&bean.getFirewareVer()>=0)
            {
                cloudApi.fetchNewestProbeVersion(hardwareVersion, new ServerApi.ReportCallback() {
                    @Override
                    public void onResult(boolean success, String verId, String verName, String displayName) {
                        if(ProbleSettingPresenterImpl.this.context==null)
                            return;
                        view.hideLoading();
                        if (success)
                        {
                            newestVersion=verName;
                            String message = context.getString(R.string.newestVewsion) + ":V" + verName + "\r\n"
                                    + context.getString(R.string.nowVeresion) + ":V" + firmwareVersion;
                            try {
                                int current = Integer.parseInt(firmwareVersion);
                                int newest = Integer.parseInt(newestVersion);
                                // The message is rebuilt from the parsed numbers, so "07" displays
                                // as V7; if parsing fails, the raw-string message is shown with OK
                                // only.
                                message = context.getString(R.string.newestVewsion) + ":V" + newest + "\r\n"
                                        + context.getString(R.string.nowVeresion) + ":V" + current;
                                if (current >= newest)
                                    view.showSettingDialog(message, context.getString(R.string.ok),false,false);
                                else
                                    view.showSettingDialog(message, context.getString(R.string.update),true,false);
                            } catch (Exception e) {
                                e.printStackTrace();
                                view.showSettingDialog(message, context.getString(R.string.ok),false,false);
                            }
                        }
                        else
                        {
                            view.showSettingDialog(context.getString(R.string.networkerror), context.getString(R.string.ok),false,false);
                        }
                    }
                });
            }
            else
            {
                view.hideLoading();
                view.showSettingDialog(context.getString(R.string.probleSettingPresenterImpl_updateFirewareWhenBleDisconnect), context.getString(R.string.ok),false,false);
            }
        }
        else
        {
            view.hideLoading();
            view.showSettingDialog(context.getString(R.string.probleSettingPresenterImpl_updateFirewareWhenBleDisconnect), context.getString(R.string.ok),false,false);
        }
    }

    /**
     * Main-looper handler shared by the poll loops, the join-state check and the upgrade timeout,
     * so release clears all of them at once.
     */
    private Handler handler;

    @Override
    public void stopUpgrade() {
        // Precondition: the BLE service must already be bound, because bleService is used here
        // without a null check.
        bleService.stopUpgrade();
    }

    @Override
    public void loadTesterState() {
        if(UserSession.getInstance().getUser()!=null)
        {
            view.showLoading();
            cloudApi.checkTesterPlanMember(mac, UserSession.getInstance().getUser().getUsername(), new ServerApi.CheckCallback() {
                @Override
                public void onResult(boolean success, boolean checked, String message) {
                    if (success)
                    {
                        cloudApi.fetchTesterPlan(UserSession.getInstance().getUser().getUsername(), new ServerApi.PlanListener() {
                            @Override
                            public void onResult(boolean found, String info) {
                                if (found)
                                {
                                    view.hideLoading();
                                    view.openTesterProject(checked, info);
                                }
                                else
                                {
                                    view.hideLoading();
                                    view.showMessage(info);
                                    int state = UserSession.getInstance().getJoinState(mac);
                                    view.openTesterProject(state == 1, "");
                                }
                            }
                        });
                    }
                    else
                    {
                        view.hideLoading();
                        view.showMessage(message);
                        int state = UserSession.getInstance().getJoinState(mac);
                        view.openTesterProject(state == 1, "");
                    }
                }
            });
        }
    }
}
