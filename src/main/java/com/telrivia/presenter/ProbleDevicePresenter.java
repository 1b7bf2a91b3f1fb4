/*
 * Drives a probe device screen: it binds the BLE, back and check services, polls the BLE service
 * every 1.5 s for the constructor's MAC and pushes battery and presence codes into the view, and
 * turns broadcasts about events, location, network state and firmware version into view updates.
 * Firmware details come from the BLE service's device map or a version broadcast and are kept as
 * strings in shared fields, which checkNewestFirmware compares with the server's newest version.
 * Several methods retry on the main-thread handler every second until a binder is bound, and
 * awaitConnection counts down up to 23 s for a BLE connection. release stops all of this and nulls
 * context, which a late server reply checks.
 */
package com.telrivia.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.telrivia.APP.MyApplication;
import com.telrivia.activity.view.DeviceView;
import com.telrivia.bean.FavouritePhoneAndDeviceBean;
import com.telrivia.bean.GeneralSettingBean;
import com.telrivia.bean.Interface.IProbleEventBean;
import com.telrivia.bean.PhoneAndDevicesBean;
import com.telrivia.bean.ProbleBleInforBean;
import com.telrivia.bean.userbean;
import com.telrivia.ble.BluetoothClientHolder;
import com.telrivia.data.local.DataDao;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.http.HttpModelImpl;
import com.telrivia.http.ServerApi;
import com.telrivia.model.SharedPreferencesModel.SharedPreferencesModel;
import com.telrivia.presenter.contract.ServiceCallback;
import com.telrivia.service.BLEService;
import com.telrivia.service.BackService;
import com.telrivia.service.CheckService;
import core.session.UserSession;
import com.anye.greendao.gen.FavouritePhoneAndDeviceBeanDao;
import com.anye.greendao.gen.PhoneAndDevicesBeanDao;
import com.tool.ServiceBinderTool;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProbleDevicePresenter implements ServiceCallback {
    /**
     * Set by the bind callback; until then the poll skips its check, refreshBleState and
     * checkFirmwareUpdate retry, and checkNewestFirmware waits then gives up.
     */
    BLEService.BleBinder bleBinder;
    BackService.BackServiceBinder backBinder;
    CheckService.LocalBinder checkBinder;
    /**
     * Replaced by checkNewestFirmware with the map the BLE service returns.
     */
    private Map<String, ProbleBleInforBean> bleInfoMap;
    private BroadcastReceiver statusReceiver;
    private IntentFilter receiverFilter;
    /**
     * The MAC most methods act on: it starts as the constructor's value and is replaced whenever
     * showEventCount runs, while the 1.5 s poll keeps using the constructor's MAC.
     */
    private String mac = "";
    /**
     * Firmware, hardware type and hardware version as text; empty means not yet known, and the
     * server is asked for the newest version only when all three are set.
     */
    private String fwVersion = "";
    private String hwType = "";
    private String hwVersion = "";
    private String newestFw = "";
    /**
     * The running awaitConnection countdown, kept so a new call or release can cancel it.
     */
    private Subscription subscription;
    private DataDao userStore;
    Context context;
    DeviceView view;
    DataDao eventStore;
    ServerApi repository;
    /**
     * Main-looper handler for the poll, the retries and the firmware badge updates; release clears
     * everything queued on it.
     */
    Handler handler;
    private SharedPreferencesModel prefs;
    private ServiceBinderTool binderTool;

    public ProbleDevicePresenter(Context ctx, DeviceView deviceView, String bleMac) {
        this.context = ctx;
        this.view = deviceView;
        this.mac = bleMac;
        eventStore = new DbModelImpl();
        repository = new HttpModelImpl();
        handler = new Handler(ctx.getMainLooper());
        userStore = new DbModelImpl();
        bleInfoMap = new HashMap<>();
        binderTool = new ServiceBinderTool(ctx);
        binderTool.bindBLEService(new ServiceBinderTool.ServiceCallback<BLEService.BleBinder>() {
            @Override
            public void onServiceBound(BLEService.BleBinder bleBinder) {
                ProbleDevicePresenter.this.bleBinder = bleBinder;
            }
        });
        binderTool.bindBackService(new ServiceBinderTool.ServiceCallback<BackService.BackServiceBinder>() {
            @Override
            public void onServiceBound(BackService.BackServiceBinder backServiceBinder) {
                ProbleDevicePresenter.this.backBinder = backServiceBinder;
            }
        });
        binderTool.bindCheckService(new ServiceBinderTool.ServiceCallback<CheckService.LocalBinder>() {
            @Override
            public void onServiceBound(CheckService.LocalBinder binder) {
                checkBinder = binder;
            }
        });
        // Registered before the poll starts so event and version broadcasts are handled from the
        // first moment.
        registerReceivers();
        // poll the device state of the initial mac every 1.5 s
        handler.post(new Runnable() {

            @Override
            public void run() {
                // A device found in the BLE service's map gets its battery state and power plus
                // codes 3 then -1; a missing one gets an empty battery with power -1 and codes -3
                // then 1, the same -1/1 pair refreshBleState uses.
                if (bleBinder != null) {
                    if (bleBinder.refreshDevices().containsKey(bleMac)) {
                        ProbleBleInforBean bean = bleBinder.refreshDevices().get(bleMac);
                        view.setBatteryStatus(bean.getBatteryState(), (int) bean.getPower());
                        view.setCheck(3);
                        view.setCheck(-1);
                    } else {
                        view.setBatteryStatus("", -1);
                        view.setCheck(-3);
                        view.setCheck(1);
                    }
                }
                // Reschedules even while unbound. Only removeCallbacksAndMessages in
                // release ends the loop.
                handler.postDelayed(this, 1500);
            }
        });
        // With Bluetooth off, the system's enable-Bluetooth request is started so the user can
        // turn it on.
        if (!BluetoothClientHolder.getClient().isBluetoothOpened()) {
            ctx.startActivity(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"));
        }
        // Created last, yet isBaiduMap reads it, so that method must not be called before
        // construction finishes.
        prefs = new SharedPreferencesModel(ctx);
    }

    private void registerReceivers() {
        statusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent intent) {
                String action = intent.getAction();
                if (action.equals("com.EventRaise.abellstar")) {
                    // Event broadcasts are ignored until a MAC is known.
                    if (!mac.equals("")) {
                        showEventCount(mac);
                    }
                } else if (action.equals("com.LoctionBroadcast.abellstar")) {
                    String babyname = intent.getStringExtra("address");
                    double lantitude = intent.getDoubleExtra("latitude", -1);
                    double logitude = intent.getDoubleExtra("lontitude", -1);
                    // Missing coordinates default to -1; an empty address or either coordinate at
                    // -1 gives code 2, otherwise -2, the same pair refreshNetworkState uses for
                    // offline and online.
                    if (babyname.equals("") || lantitude == -1 || logitude == -1) {
                        view.setCheck(2);
                    } else {
                        view.setCheck(-2);
                    }
                } else if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                    refreshNetworkState();
                } else if (action.equals("com.BLEVersionBroadcast.abellstar")) {
                    String name = intent.getStringExtra("mac");
                    ProbleBleInforBean infor = (ProbleBleInforBean) intent.getSerializableExtra("data");
                    // Version data is taken only for the MAC this presenter currently tracks.
                    if (mac.equals(name)) {
                        saveVersionInfo(infor);
                    }
                } else if (action.equals("com.networkStateChange.abellstar")) {
                    int state = intent.getIntExtra("type", -1);
                    // Type 0 gives code 2 and type 1 gives -2; any other value changes nothing.
                    switch (state) {
                        case 0:
                            view.setCheck(2);
                            break;
                        case 1:
                            view.setCheck(-2);
                            break;
                    }
                }
            }
        };
        receiverFilter = new IntentFilter();
        receiverFilter.addAction("com.EventRaise.abellstar");
        receiverFilter.addAction("com.BLECONNECTSTATEBroadcast.abellstar");
        receiverFilter.addAction("com.LoctionBroadcast.abellstar");
        receiverFilter.addAction("com.BLEVersionBroadcast.abellstar");
        receiverFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        receiverFilter.addAction("com.networkStateChange.abellstar");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(statusReceiver, receiverFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(statusReceiver, receiverFilter);
        }
    }

    @Override
    public void showEventCount(String mac) {
        // Also retargets every later call that reads the mac field, such as the event and version
        // broadcasts.
        this.mac = mac;
        List<IProbleEventBean> events = eventStore.getUnreadEvents(mac);
        // The badge shows the number of unread events stored for this MAC.
        view.setUnreadBadge(events.size());
    }

    @Override
    public void checkNewestFirmware(String mac) {
        // Runs on its own thread so the waits below do not block the main looper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // wait up to 3 s for the BLE service to be bound
                int count = 0;
                while (bleBinder == null && count < 10) {
                    count++;
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (bleBinder == null) {
                    return;
                }
                bleInfoMap = bleBinder.refreshDevices();
                if (bleInfoMap.containsKey(mac)) {
                    ProbleBleInforBean bean = bleInfoMap.get(mac);
                    saveVersionInfo(bean);
                }
                // Connect state 2 is treated as connected, as in awaitConnection.
                if (bleBinder.getConnectState(mac) == 2) {
                    // When any version field is unknown, a request goes to the device and the
                    // thread sleeps 1 s so the reply broadcast can reach saveVersionInfo; if it
                    // has not arrived by the recheck, the server is not asked.
                    if (fwVersion.equals("") || hwType.equals("") || hwVersion.equals("")) {
                        bleBinder.requestFirmwareVersion(mac);
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    if (!fwVersion.equals("") && !hwType.equals("") && !hwVersion.equals("")) {
                        repository.fetchNewestProbeVersion(hwVersion, new ServerApi.ReportCallback() {
                            @Override
                            public void onResult(boolean success, String exceptMsg, String newestVersion, String appCode) {
                                // context is null after release, so a late response is
                                // dropped.
                                if (context == null) {
                                    return;
                                }
                                if (success) {
                                    newestFw = newestVersion;
                                    try {
                                        // Versions compare as integers: firmware 12 against newest
                                        // 15 gives badge -1, while equal or higher gives 0;
                                        // non-numeric text or a failed request also gives 0.
                                        if (Integer.parseInt(fwVersion) >= Integer.parseInt(newestFw)) {
                                            // Posting moves the view update onto the main looper,
                                            // whatever thread delivers the result.
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    view.setFirmwareBadge(0);
                                                }
                                            });
                                        } else {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    view.setFirmwareBadge(-1);
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                view.setFirmwareBadge(0);
                                            }
                                        });
                                    }
                                } else {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            view.setFirmwareBadge(0);
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            }
        }).start();
    }

    @Override
    public boolean isBaiduMap() {
        if (UserSession.getInstance().getUser() != null) {
            GeneralSettingBean bean = prefs.getValue(UserSession.getInstance().getUser().getUsername(), GeneralSettingBean.class);
            // Reads the general settings stored under the username; with no user signed in the
            // answer is true.
            return bean.isBaiduMap();
        }
        return true;
    }

    @Override
    public void checkFirmwareUpdate() {
        // Example: firmware 5 with newest 8 and expiry 6 fires the dialog, firmware 7 does not.
        // Until the device is bound, connected, present in the map and reports firmware of 0 or
        // more, it retries every second; after one check it stops.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (bleBinder != null) {
                    if (bleBinder.getConnectedMacs().contains(mac)) {
                        if (!bleBinder.refreshDevices().containsKey(mac)) {
                            handler.postDelayed(this, 1000);
                        } else {
                            // A negative firmware value is treated as not yet read and retried a
                            // second later.
                            if (bleBinder.refreshDevices().get(mac).getFirewareVer() >= 0) {
                                ProbleBleInforBean bean = bleBinder.refreshDevices().get(mac);
                                // Hardware 3 with firmware 0, or firmware below the expiry version
                                // and not the newest, triggers showForceUpdateDialog. Both can fire in the
                                // same pass.
                                if (bean.getHardwareVer() == 3 && bean.getFirewareVer() == 0) {
                                    view.showForceUpdateDialog();
                                }
                                if (bean.getFirewareVer() != bean.getNewestFwVer()) {
                                    if (bean.getFirewareVer() < bean.getExpireFwVer()) {
                                        view.showForceUpdateDialog();
                                    }
                                }
                            } else {
                                handler.postDelayed(this, 1000);
                            }
                        }
                    } else {
                        handler.postDelayed(this, 1000);
                    }
                } else {
                    handler.postDelayed(this, 1000);
                }
            }
        });
    }

    @Override
    public void refreshBleState() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Retries each second until bound, then checks once: a MAC present in the device
                // map gives -1, absent gives 1.
                if (bleBinder == null) {
                    handler.postDelayed(this, 1000);
                } else {
                    if (bleBinder.refreshDevices().containsKey(mac)) {
                        view.setCheck(-1);
                    } else {
                        view.setCheck(1);
                    }
                }
            }
        });
    }

    private void saveVersionInfo(ProbleBleInforBean infor) {
        // Only data with dataFrom 0 is kept, and other sources are ignored; firmware 12 is stored
        // as the text "12".
        if (infor.getDataFrom() == 0) {
            fwVersion = infor.getFirewareVer() + "";
            hwType = infor.getHardwareType();
            hwVersion = infor.getHardwareVer() + "";
            Log.d("ProblePresenterImpl", "initVersion: " + hwVersion
                    + "." + hwType + "." + fwVersion);
        }
    }

    @Override
    public void refreshNetworkState() {
        // Does nothing and does not retry while the check service is unbound.
        if (checkBinder != null) {
            if (checkBinder.isConnected()) {
                view.setCheck(-2);
            } else {
                view.setCheck(2);
            }
        }
    }

    @Override
    public void awaitConnection(String mac) {
        // emits 1..23 once per second while waiting for the connection
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                int i = 0;
                while (i < 23) {
                    i++;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    subscriber.onNext(i);
                }
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {

                    @Override
                    public void onCompleted() {
                        refreshBleState();
                        view.setDeviceConnected(false);
                    }

                    @Override
                    public void onNext(Integer i) {
                        Log.d("ProblePresenterImpl", "onNext: " + i);
                        // On the first tick the MAC is removed from the service's connecting list.
                        if (i == 1 && bleBinder != null) {
                            bleBinder.removeConnectingDevice(mac);
                        }
                        // Connect state 2 ends the wait early; once unsubscribed, onCompleted does
                        // not run, so setDeviceConnected(false) happens only when all 23 ticks
                        // pass without a connection.
                        if (bleBinder != null && bleBinder.getConnectState(mac) == 2) {
                            view.setCheck(-1);
                            refreshNetworkState();
                            // stop this subscriber once connected
                            unsubscribe();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    @Override
    public void release() {
        // The countdown is stopped and the services unbound before the handler is cleared, and
        // context is nulled last because unregisterReceiver still needs it; a second call would
        // fail on the null context.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        binderTool.unbindAll();
        context.unregisterReceiver(statusReceiver);
        handler.removeCallbacksAndMessages(null);
        context = null;
    }

    @Override
    public void loadDeviceName(int type, String mac) {
        userbean user = userStore.getCurrentUser();
        // Without a current user no name is shown.
        if (user == null) {
            return;
        }
        // Type 0 looks in the phone and device table scoped to the current baby and owner; any
        // other type looks in favourites scoped only to the owner.
        if (type == 0) {
            PhoneAndDevicesBean bean = MyApplication.getInstance().getDaoSession().getPhoneAndDevicesBeanDao().queryBuilder().where(PhoneAndDevicesBeanDao.Properties.Name.eq(mac),
                    PhoneAndDevicesBeanDao.Properties.BabyId.eq(user.getCurBabyId()),
                    PhoneAndDevicesBeanDao.Properties.Owner.eq(user.getUsername()))
                    .build()
                    .unique();
            // unique returns null when no row matches, and the displayed name is then left as it
            // was.
            if (bean != null) {
                view.showDeviceName(bean.getNickName());
            }
        } else {
            FavouritePhoneAndDeviceBean bean = MyApplication.getInstance().getDaoSession().getFavouritePhoneAndDeviceBeanDao().queryBuilder().where(FavouritePhoneAndDeviceBeanDao.Properties.Name.eq(mac),
                    FavouritePhoneAndDeviceBeanDao.Properties.Owner.eq(user.getUsername()))
                    .build()
                    .unique();
            if (bean != null) {
                view.showDeviceName(bean.getNickName());
            }
        }
    }
}
