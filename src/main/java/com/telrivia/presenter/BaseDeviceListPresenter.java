/*
 * Presents a device list by binding the BLE, back and notification services at construction; the
 * cloud binder is only reached through the BLE binder once the cloud is ready. All binder fields
 * start null and are filled by those asynchronous callbacks, so most methods check for null and
 * then skip, return a default or retry on the main-thread handler. A self-rescheduling task pushes
 * BLE info and each device's latest event to the view while it is visible. connectDevice checks
 * cloud status, merges recent cloud readings into the cloud binder's data map and reports back on
 * the main thread. release unbinds the services, unregisters the receiver and stops all handler
 * work.
 */
package com.telrivia.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.telrivia.R;
import com.telrivia.bean.GeneralSettingBean;
import com.telrivia.bean.Interface.IPhoneAndDeviceBean;
import com.telrivia.bean.ProbleBleInforBean;
import com.telrivia.bean.probleSettingBean;
import com.telrivia.bean.userbean;
import com.telrivia.data.local.DataDao;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.http.HttpModelImpl;
import com.telrivia.http.ServerApi;
import com.telrivia.fragment.callback.DeviceListView;
import com.telrivia.model.SharedPreferencesModel.SharedPreferencesModel;
import com.telrivia.presenter.contract.BleDeviceController;
import com.telrivia.service.BLEService;
import com.telrivia.service.BackService;
import com.telrivia.service.CloudService;
import com.telrivia.service.NotificationService;
import com.tool.ServiceBinderTool;
import com.tool.utils;

import core.session.UserSession;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseDeviceListPresenter implements BleDeviceController {

    /**
     * Created once in the constructor; it is the only repeating job on handler and runs until
     * release clears the handler.
     */
    protected Runnable pollingTask;
    protected Handler handler;
    protected DeviceListView view;
    /**
     * The binders stay null until their bind callbacks run; cloudBinder is only set inside the BLE
     * callback, so it is never set before bleBinder.
     */
    protected BackService.BackServiceBinder backBinder;
    protected BLEService.BleBinder bleBinder;
    protected CloudService.CloudBinder cloudBinder;
    protected Context context;
    protected NotificationService.NotificationBinder notificationBinder;
    protected ServerApi cloudDataSource;
    protected DataDao localDataSource;
    /**
     * Read once from resources; it is the message awaitConnectionState passes to onError on
     * timeout.
     */
    protected String timeoutMessage;
    /**
     * Set only as a side effect of getCurrentUsername, so getCurBabyId returns null until that
     * method has succeeded once.
     */
    private String curBabyId;
    protected SharedPreferencesModel preferences;
    private ServiceBinderTool serviceBinder;
    /**
     * release unregisters broadcastReceiver only while receiverRegistered is true and then clears
     * the flag, so a second release does not unregister again.
     */
    protected BroadcastReceiver broadcastReceiver;
    protected IntentFilter receiverFilter;
    protected boolean receiverRegistered = false;
    /**
     * Volatile because the waiting thread in connectCloud reads it while release writes it on
     * another thread.
     */
    private volatile boolean cleared = false;

    public BaseDeviceListPresenter(DeviceListView view,
                                   Context context) {
        this.view = view;
        this.context = context;
        new utils();
        serviceBinder = new ServiceBinderTool(context);
        // The cloud binder is requested through the BLE binder's runWhenCloudReady, so cloudBinder
        // stays null until the BLE service is bound and its cloud side is ready.
        serviceBinder.bindBLEService(new ServiceBinderTool.ServiceCallback<
                BLEService.BleBinder>() {
            @Override
            public void onServiceBound(BLEService.BleBinder binder) {
                bleBinder = binder;
                binder.runWhenCloudReady(new BLEService.CloudServiceCallback() {
                    @Override
                    public void onService(CloudService.CloudBinder binder2) {
                        cloudBinder = binder2;
                    }
                });
            }
        });
        serviceBinder.bindBackService(new ServiceBinderTool
                .ServiceCallback<BackService.BackServiceBinder>() {
            @Override
            public void onServiceBound(BackService.BackServiceBinder binder) {
                backBinder = binder;
            }
        });
        serviceBinder.bindNotificationService(new ServiceBinderTool
                .ServiceCallback<NotificationService.NotificationBinder>() {
            @Override
            public void onServiceBound(NotificationService.NotificationBinder binder) {
                notificationBinder = binder;
            }
        });
        cloudDataSource = new HttpModelImpl();
        localDataSource = new DbModelImpl();
        timeoutMessage = context.getResources().getString(R.string.timeout);
        preferences = new SharedPreferencesModel(context);
        // Bound to the main looper, so the polling task, retries and every callback posted here
        // run on the main thread.
        handler = new Handler(context.getMainLooper());

        // Refreshes the BLE info every 500 ms and the latest events on every seventh run
        pollingTask = new Runnable() {
            // index counts runs from 0 to 6: runs with 0 to 5 only step it, and the run at 6 also
            // shows events and then resets to 0, so events appear about every 3.5 seconds. The
            // count moves on even when the view is hidden or BLE is not yet bound.
            int index = 0;

            @Override
            public void run() {
                if (bleBinder != null && view.isUserVisible()) {
                    if (index == 6 && view.getDevices() != null) {
                        Map latestEvents = new HashMap<>();
                        for (IPhoneAndDeviceBean device : view.getDevices()) {
                            // Only the first stored event per device name is kept; devices with a
                            // null or empty list are left out of the map passed to showEvents.
                            List events = localDataSource.getEvents(device.getName());
                            if (events != null && events.size() > 0) {
                                latestEvents.put(device.getName(), events.get(0));
                            }
                        }
                        view.showEvents(latestEvents);
                    }
                    // Runs after showEvents in the same pass, so on the seventh pass the view gets
                    // events first and then the BLE map.
                    view.showBleInfo(bleBinder.refreshDevices());
                }
                if (index >= 6) index = 0;
                else index++;
                // The task keeps rescheduling itself until release clears the handler.
                handler.postDelayed(this, 500);
            }
        };
        // Drops any queued copy before posting, so the task starts once, right away, and then
        // reschedules itself.
        handler.removeCallbacks(pollingTask);
        handler.post(pollingTask);
    }


    @Override
    public void disconnectDevice(String mac) {
        if (bleBinder != null) bleBinder.disconnectDevice(mac, false);
    }

    @Override
    public void refreshBleInfo() {
        // Until the BLE binder is bound, this retries every 100 ms; it ends only when a refresh
        // succeeds or release clears the handler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (bleBinder != null) {
                    view.showBleInfo(bleBinder.refreshDevices());
                } else {
                    handler.postDelayed(this, 100);
                }
            }
        });
    }

    @Override
    public void showTemperatureUnit() {
        // The unit setting is looked up in the session first, then in preferences under the
        // username, and finally a new default is built and stored; the result is cached in the
        // session.
        GeneralSettingBean generalSetting = UserSession.getInstance().getGeneralSetting();
        if (generalSetting == null) {
            // With no session user there is no key for the preferences lookup, so the view is not
            // updated at all.
            if (UserSession.getInstance().getUser() == null) return;
            String username = UserSession.getInstance().getUser().getUsername();
            generalSetting = preferences.getValue(username, GeneralSettingBean.class);
            if (generalSetting == null) {
                generalSetting = new GeneralSettingBean(context);
                preferences.putValue(username, generalSetting, GeneralSettingBean.class);
            }
            UserSession.getInstance().setGeneralSetting(generalSetting);
        }
        // A unit value of 0 selects Celsius; any other value selects Fahrenheit.
        view.showTemperatureUnit(generalSetting.getTemperature_unit() == 0 ? "℃" : "℉");
    }

    @Override
    public ProbleBleInforBean getBleInfo(String macAdress) {
        // Returns null both when BLE is not bound yet and when the MAC is not in the refreshed
        // device map.
        if (bleBinder != null) {
            if (bleBinder.refreshDevices().containsKey(macAdress)) return bleBinder.refreshDevices().get(macAdress);
        }
        return null;
    }

    @Override
    public void connectDevice(final String macAdress, final boolean isChoose,
                              final BleDeviceController.ResultCallback connectCallback) {
        // isChoose true runs the cloud connect flow; false records a manual disconnect and reports
        // success at once on the caller's thread, not through the handler.
        if (isChoose) {
            if (cloudBinder != null) cloudBinder.removeManualDisconnect(macAdress);
            Log.d("BaseDeviceListPresenter", "recvCloudConnSet: http");
            // Every outcome below reaches connectCallback through handler.post, so the caller
            // always hears back on the main thread.
            cloudDataSource.fetchCloudOnlineStatus(macAdress, (isSuccess, result) -> {
                if (isSuccess) {
                    // A successful request with a null status or any status other than "online"
                    // marks the device offline in the cloud data and fails.
                    if (result == null || !result.equals("online")) {
                        if (cloudBinder != null) cloudBinder.updateCloudData(macAdress, false, null);
                        handler.post(() -> connectCallback.onError(context.getString(R.string.device_offline_in_cloud)));
                        return;
                    }
                    final String username = getCurrentUsername();
                    if (username != null && backBinder != null && cloudBinder != null) {
                        Calendar cal = Calendar.getInstance();
                        // The start time reaches one minute past the cloud binder's window; with a
                        // 10-minute window the readings start 11 minutes ago.
                        cal.add(Calendar.MINUTE, -cloudBinder.getTimeWindowMinutes() - 1);
                        cloudDataSource.loadCloudData(macAdress, username,
                                cal.getTime(), "2",
                                (isSuccess2, result2, treeMap2) -> {
                                    if (isSuccess2) {
                                        if (treeMap2.containsKey(macAdress)) {
                                            Map treeMap = treeMap2.get(macAdress);
                                            ProbleBleInforBean beanSelected = cloudBinder.getCloudDataMap().get(macAdress);
                                            // A device with no cloud entry yet gets a fresh bean
                                            // marked with data source 1.
                                            if (beanSelected == null) {
                                                beanSelected = new ProbleBleInforBean();
                                                beanSelected.setDataFrom(1);
                                            }
                                            // This check runs on its own; it does not hold up the
                                            // merge below and only changes the map entry to source
                                            // 2 if an entry exists when its answer arrives.
                                            cloudDataSource.checkE1OnlineByG1(username, macAdress, (isSuccess3, result3, map) -> {
                                                if (isSuccess3 && result3.equals("yes") && cloudBinder.getCloudDataMap().containsKey(macAdress)) {
                                                    cloudBinder.getCloudDataMap().get(macAdress).setDataFrom(2);
                                                }
                                            });
                                            // Each reading is parsed on its own; a value that is
                                            // not a number is skipped and leaves that field of the
                                            // bean as it was.
                                            if (treeMap.containsKey("tempreature")) {
                                                String mTemperature = (String) treeMap.get("tempreature");
                                                try {
                                                    beanSelected.setTemp(Float.valueOf(mTemperature));
                                                } catch (NumberFormatException n) {
                                                }
                                            }
                                            if (treeMap.containsKey("humidity")) {
                                                String mHumidity = (String) treeMap.get("humidity");
                                                try {
                                                    beanSelected.setHum(Float.valueOf(mHumidity));
                                                } catch (NumberFormatException n) {
                                                }
                                            }
                                            if (treeMap.containsKey("use")) {
                                                String mUsage = (String) treeMap.get("use");
                                                try {
                                                    beanSelected.setNowUsage(Float.valueOf(mUsage));
                                                } catch (NumberFormatException n) {
                                                }
                                            }
                                            if (treeMap.containsKey("battery")) {
                                                String mPower = (String) treeMap.get("battery");
                                                try {
                                                    beanSelected.setPower(Float.valueOf(mPower));
                                                    // The battery state is set only when the battery
                                                    // value parses.
                                                    beanSelected.setBatteryState("UNCHARGED");
                                                } catch (NumberFormatException n) {
                                                }
                                            }
                                            if (treeMap.containsKey("firmware")) {
                                                String mFirmware = (String) treeMap.get("firmware");
                                                try {
                                                    beanSelected.setFirewareInfo(-1, "", Integer.valueOf(mFirmware));
                                                } catch (NumberFormatException n) {
                                                }
                                            }
                                            if (treeMap.containsKey("data_from")) {
                                                String mData_from = (String) treeMap.get("data_from");
                                                try {
                                                    // The source is 2 when the server reports "g1" in
                                                    // any letter case, and 1 otherwise.
                                                    beanSelected.setDataFrom(mData_from.toLowerCase().equals("g1") ? 2 : 1);
                                                } catch (NumberFormatException n) {
                                                }
                                            }
                                            // Stores the merged bean as online before success is
                                            // posted, so the caller sees the updated cloud data.
                                            cloudBinder.updateCloudData(macAdress, true, beanSelected);
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    connectCallback.onSuccess();
                                                }
                                            });
                                        } else {
                                            // The load succeeded but returned nothing for this
                                            // MAC, which is treated as the device being offline in
                                            // the cloud.
                                            cloudBinder.updateCloudData(macAdress, false, null);
                                            handler.post(() -> connectCallback.onError(context.getString(R.string.device_offline_in_cloud)));
                                        }
                                    } else {
                                        cloudBinder.updateCloudData(macAdress, false, null);
                                        handler.post(() -> connectCallback.onError(result2));
                                    }
                                });
                    } else {
                        // Without a username or a bound back or cloud service, the request fails
                        // without touching the cloud data.
                        handler.post(() -> connectCallback.onError(context.getString(R.string.fail)));
                    }
                } else {
                    // The status request failed, so its result text is passed through as the error
                    // message.
                    if (cloudBinder != null) cloudBinder.updateCloudData(macAdress, false, null);
                    handler.post(() -> connectCallback.onError(result));
                }
            });
        } else {
            if (cloudBinder != null) cloudBinder.onManualDisconnect(macAdress);
            connectCallback.onSuccess();
        }
    }

    @Override
    public void addConnectingDevice(String macAdress) {
        if (bleBinder != null) bleBinder.addConnectingDevice(macAdress);
    }

    @Override
    public int getDeviceState(String mMac) {
        if (cloudBinder != null) return cloudBinder.getConnectState(mMac);
        // The binding callbacks arrive on the main thread, so waiting there would never end:
        // until the cloud binder is set, it knows no cloud connection (0).
        if (Looper.myLooper() == Looper.getMainLooper()) return 0;
        // Elsewhere it blocks with no time limit, checking every 500 ms until the cloud binder is
        // set, and ignores interrupts. Nothing calls notify, so wait only acts as a timed sleep.
        synchronized (this) {
            while (cloudBinder == null) {
                try {
                    wait(500);
                } catch (InterruptedException e) {
                }
            }
            return cloudBinder.getConnectState(mMac);
        }
    }

    @Override
    public void removeConnectingDevice(String mMac) {
        if (bleBinder != null) bleBinder.removeConnectingDevice(mMac);
    }

    @Override
    public boolean isConnected(String mMac) {
        // Reports false until the BLE binder is bound.
        if (bleBinder != null) return bleBinder.getConnectedMacs().contains(mMac);
        return false;
    }

    public String getCurBabyId() {
        return curBabyId;
    }

    /**
     * The session user wins; otherwise the stored current user is used. Any exception, such as a
     * null stored user, gives null, and curBabyId is refreshed on each successful call.
     */
    public String getCurrentUsername() {
        try {
            if (UserSession.getInstance().getUser() != null) {
                curBabyId = UserSession.getInstance().getUser().getCurBabyId();
                return UserSession.getInstance().getUser().getUsername();
            }
            userbean userbean = localDataSource.getCurrentUser();
            curBabyId = userbean.getCurBabyId();
            return userbean.getUsername();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void connectCloud(String mMacAddress) {
        if (cloudBinder != null) cloudBinder.connectCloud(mMacAddress, true, 0);
        else new Thread() {
            @Override
            public void run() {
                synchronized (this) {
                    try {
                        while (cloudBinder == null && !cleared) {
                            wait(1000);
                        }
                    } catch (InterruptedException e) {
                    }
                    if (cloudBinder != null) cloudBinder.connectCloud(mMacAddress, true, 0);
                }
            }
        }.start();
    }

    @Override
    public void updateDeviceList(List<IPhoneAndDeviceBean> dbList) {
        // A null list is ignored. Session settings that already exist are never replaced; only
        // missing ones are filled from preferences stored under the device name.
        if (dbList == null) return;
        for (IPhoneAndDeviceBean bean : dbList) {
            if (UserSession.getInstance().getDeviceSetting(bean.getName()) == null) {
                probleSettingBean probleSettingBean = preferences.getValue(bean.getName(), com.telrivia.bean.probleSettingBean.class);
                if (probleSettingBean != null) {
                    UserSession.getInstance().updateBean(bean.getName(), probleSettingBean);
                }
            }
        }
    }

    // Waits up to 23 seconds for the device to reach the wanted connection state
    @Override
    public void awaitConnectionState(String mac, boolean targetValue, BleDeviceController.ResultCallback callBack) {
        handler.post(new Runnable() {
            int index = 0;

            @Override
            public void run() {
                // With BLE not bound, neither success branch matches, so those checks count toward
                // the timeout.
                if (bleBinder != null && bleBinder.getConnectedMacs().contains(mac)
                        && targetValue) {
                    callBack.onSuccess();
                } else if (bleBinder != null && !bleBinder.getConnectedMacs().contains(mac)
                        && !targetValue) {
                    callBack.onSuccess();
                } else {
                    // The first check runs at once and up to 23 retries follow one second apart,
                    // so onError comes on the 24th failed check, about 23 seconds after the call.
                    if (index < 23) {
                        index++;
                        handler.postDelayed(this, 1000);
                    } else {
                        callBack.onError(timeoutMessage);
                    }
                }
            }
        });
    }


    @Override
    public void release() {
        // Set first so a connectCloud waiting thread stops on its next wake-up, at most a second
        // later.
        cleared = true;
        serviceBinder.unbindAll();
        if (receiverRegistered) {
            context.unregisterReceiver(broadcastReceiver);
            receiverRegistered = false;
        }
        // Clearing the handler stops polling and any pending scan or awaitConnectionState retries; a pending
        // awaitConnectionState then never calls back.
        handler.removeCallbacksAndMessages(null);
    }


}
