/*
 * Shows the device list for the current user and baby and keeps it in step with a cloud source, a
 * local store, a device cache and app broadcasts. The constructor registers one receiver for three
 * actions: BLE connection state, device added and temperature unit change. notifyChanged redraws
 * the list from the local store, while clearState fetches the list from the cloud, writes it to
 * the local store and the cache, and then redraws. Rename and removal call the cloud first and
 * change local data only when the reply reports success. Each public action returns early when no
 * user or no baby is selected.
 */
package com.telrivia.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import core.session.UserSession;
import common.manager.cache.DeviceCacheManager;

import com.telrivia.APP.MyApplication;
import com.telrivia.R;
import com.telrivia.bean.AllDevicesBean;
import com.telrivia.bean.Interface.IPhoneAndDeviceBean;
import com.telrivia.bean.Interface.IcameraDeviceBean;
import com.telrivia.bean.PhoneAndDevicesBean;
import com.telrivia.bean.probleEventBean;
import com.telrivia.fragment.callback.DeviceListView;
import com.telrivia.http.ServerApi;
import com.telrivia.presenter.contract.AdvancedDeviceView;
import com.anye.greendao.gen.PhoneAndDevicesBeanDao;
import com.tool.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceListPresenter extends BaseDeviceListPresenter implements AdvancedDeviceView {

    public DeviceListPresenter(DeviceListView view, Context context) {
        super(view, context);
        registerReceivers();
    }

    /**
     * localDataSource is initialised before the receiver exists, so any broadcast delivered later
     * can already read from it.
     */
    private void registerReceivers() {
        localDataSource.init();
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // A connection-state broadcast carries JSON in the "data" extra; types 1 and 2
                // both ask the view to refresh, and type 0 does nothing.
                if (action.equals("com.BLECONNECTSTATEBroadcast.abellstar")) {
                    String data = intent.getStringExtra("data");
                    try {
                        JSONObject obj = new JSONObject(data);

                        if (obj.getInt("type") == 2) {
                            view.refreshList();
                        } else if (obj.getInt("type") == 1) {
                            view.refreshList();
                        } else if (obj.getInt("type") == 0) {

                        }

                    } catch (JSONException e) {
                        // Malformed JSON in "data" is only logged, and the list is left as it was.
                        e.printStackTrace();
                    }
                } else if (action.equals("com.DeviceListAdd.abellstar")) {
                    // The list is redrawn from the local store first, then clearState resyncs from
                    // the cloud and redraws it again with the server's list.
                    notifyChanged();
                    clearState();
                } else if (action.equals("com.TemperatureUnitChange.abellstar")) {
                    String unit = intent.getStringExtra("unit");
                    // A broadcast with no "unit" extra is ignored.
                    if (unit != null)
                        view.showTemperatureUnit(unit);
                }
            }
        };
        receiverFilter = new IntentFilter();
        receiverFilter.addAction("com.BLECONNECTSTATEBroadcast.abellstar");
        receiverFilter.addAction("com.DeviceListAdd.abellstar");
        receiverFilter.addAction("com.TemperatureUnitChange.abellstar");

        // The receiverRegistered flag stops this instance from registering the receiver a second
        // time.
        if (!receiverRegistered) {
            // From API 33 the receiver is registered as not exported, so only broadcasts sent from
            // inside the app reach it; older releases have no flag argument.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(broadcastReceiver, receiverFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(broadcastReceiver, receiverFilter);
            }
            receiverRegistered = true;
        }
    }

    @Override
    public void setDeviceName(String name, String nickname) {
        String username = getCurrentUsername();
        String babyId = getCurBabyId();
        if (username == null || babyId == null) {
            view.hideProgressDialog();
            return;
        }
        // The nickname is checked for illegal characters before any request, so a rejected name
        // never reaches the server.
        if (new utils().containsIllegalCharacters(nickname)) {
            view.showError(context.getString(R.string.illegal_characters));
            view.hideProgressDialog();
            return;
        }
        cloudDataSource.renameProbe(username, name, nickname, new ServerApi.PairCallback() {
            @Override
            public void onResult(boolean success, String errorStr) {
                if (success) {
                    AbstractDao beanDao = MyApplication.getInstance().getDaoSession().getPhoneAndDevicesBeanDao();
                    // The local row is matched on name, baby and owner; unique() returns null when
                    // no row matches.
                    PhoneAndDevicesBean bean = (PhoneAndDevicesBean) beanDao.queryBuilder().where(PhoneAndDevicesBeanDao.Properties.Name.eq(name), PhoneAndDevicesBeanDao.Properties.BabyId.eq(babyId), PhoneAndDevicesBeanDao.Properties.Owner.eq(username)).build().unique();
                    // When the server accepted the rename but no local row matches, edit_fail is
                    // shown and nothing local is changed.
                    if (bean == null) {
                        view.showError(context.getString(R.string.edit_fail));
                    } else {
                        view.showError(context.getString(R.string.edit_success));
                        bean.setNickName(nickname);
                        beanDao.update(bean);
                        notifyChanged();
                    }
                } else {
                    view.showError(errorStr);
                }
                // The progress dialog is hidden on every reply path.
                view.hideProgressDialog();
            }
        });
    }

    @Override
    public void setDeviceAddress(String deviceId, String address) {
        String username = getCurrentUsername();
        // The baby is read once before the request, so the reply applies to the baby it was sent
        // for.
        String babyId = getCurBabyId();
        if (username == null || babyId == null) {
            view.hideProgressDialog();
            return;
        }
        // The cloud call is deleteProbe; on success the device is disconnected, and then its
        // binding, session entry, cache entry, stored data and preference value are removed before
        // backBinder is told to refresh its connections.
        cloudDataSource.deleteProbe(username, babyId, deviceId, address, new ServerApi.NotifyCallback() {
            @Override
            public void onResult(boolean success, String errorStr) {
                if (success) {
                    disconnectDevice(deviceId);
                    localDataSource.deleteDeviceBinding(username, babyId, deviceId);
                    UserSession.getInstance().removeDevice(deviceId);
                    DeviceCacheManager.getInstance().removeDevice(context, deviceId);
                    localDataSource.deleteDeviceData(deviceId);
                    preferences.removeValue(deviceId);
                    if (backBinder != null) {
                        backBinder.refreshConnections(true);
                    }
                } else {
                    view.showError(errorStr);
                }
                view.hideProgressDialog();
                // The list is redrawn from the local store after both success and failure.
                notifyChanged();
            }
        });
    }

    @Override
    public void clearState() {
        String username = getCurrentUsername();
        String babyId = getCurBabyId();
        if (username == null || babyId == null) {
            view.stopRefreshing();
            return;
        }
        // The view is reset before the request; each reply then stops the refresh indicator before
        // anything else.
        view.reload();
        cloudDataSource.syncDeviceList(username, babyId, new ServerApi.SyncDeviceListCallback() {
            @Override
            public void onDeviceList(boolean success, String errorStr, ArrayList<IPhoneAndDeviceBean> deviceList, ArrayList<IcameraDeviceBean> cameraList, Map<String, probleEventBean> eventMap) {
                view.stopRefreshing();
                if (success) {
                    //返回设备列表
                    Log.d("DeviceListPresenterImpl", "loadDeviceList: 查询我的设备：" + username);
                    // The local store is replaced with the server list before the view is drawn,
                    // so a later notifyChanged shows the same devices.
                    localDataSource.updatePhoneDevices(username, babyId, deviceList);
                    Log.d("DeviceListPresenterImpl", "ongetMyDeviceCallback: 获取我的设备成功" + ":" + deviceList.size());
                    ArrayList<AllDevicesBean> list = new ArrayList<>();
                    for (IPhoneAndDeviceBean device : deviceList) {
                        AllDevicesBean allDeviceBean = new AllDevicesBean(0, device);
                        list.add(allDeviceBean);
                    }
                    view.showDevices(list);
                    if (notificationBinder != null) {
                        notificationBinder.setBleDevices(deviceList);
                    }
                    // The cache for this baby is overwritten here on every successful sync, unlike
                    // notifyChanged.
                    DeviceCacheManager.getInstance().saveDevices(context, babyId, deviceList);
                } else {
                    view.showError(errorStr);
                }
            }
        });
    }

    @Override
    public void notifyChanged() {
        String username = getCurrentUsername();
        if (username == null || getCurBabyId() == null)
            return;
        ArrayList<AllDevicesBean> devices = new ArrayList<AllDevicesBean>();
        List<IPhoneAndDeviceBean> iPhoneAndDeviceBeans = new ArrayList<>();
        List<IPhoneAndDeviceBean> tempList;
        // The store's list is copied before the loop, so the loop walks a list separate from the
        // one the store returned.
        tempList = new ArrayList<>(localDataSource.getPhoneAndDevicesList(username, getCurBabyId()));
        for (IPhoneAndDeviceBean device : tempList) {
            AllDevicesBean allDeviceBean = new AllDevicesBean(0, device);
            devices.add(allDeviceBean);
            iPhoneAndDeviceBeans.add(device);
        }
        //缓存中没有时才保存
        DeviceCacheManager cacheManager = DeviceCacheManager.getInstance();
        // The cache is keyed by baby id, so an entry already saved for this baby, for example by
        // clearState, is left as it is.
        if (cacheManager.getCache().get(getCurBabyId()) == null) {
            cacheManager.saveDevices(context, getCurBabyId(), iPhoneAndDeviceBeans);
        }
        view.showDevices(devices);
    }
}
