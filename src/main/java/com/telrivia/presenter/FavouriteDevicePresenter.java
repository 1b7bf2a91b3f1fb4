/*
 * Presents the current user's favourite devices. Every listing wraps each favourite as an
 * AllDevicesBean with first argument 0 and hands the list to the view's showDevices. The
 * constructor registers a receiver for four broadcast actions, which refreshes the list, rebuilds
 * it from local favourites or forwards a temperature unit. Removing and renaming go to the cloud
 * data source first, change local storage only after a positive reply, and then rebuild the list
 * from the local store. loadFavourites shows local data at once, then replaces it with the server
 * list, which is also written to the local store, the device cache and the notification binder.
 */
package com.telrivia.presenter;

import android.os.Build;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import core.session.UserSession;

import com.telrivia.APP.MyApplication;
import com.telrivia.R;
import com.telrivia.bean.AllDevicesBean;
import com.telrivia.bean.FavouritePhoneAndDeviceBean;
import com.telrivia.bean.Interface.IPhoneAndDeviceBean;
import com.telrivia.bean.Interface.IcameraDeviceBean;
import com.telrivia.bean.probleEventBean;
import com.telrivia.bean.userbean;
import com.telrivia.http.ServerApi;
import com.telrivia.fragment.callback.DeviceListView;
import com.telrivia.presenter.contract.DeviceBindView;
import com.telrivia.service.NotificationService;
import com.anye.greendao.gen.FavouritePhoneAndDeviceBeanDao;
import com.tool.utils;
import common.manager.cache.DeviceCacheManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses state inherited from BaseDeviceListPresenter: the view, context, local and cloud data
 * sources, preferences, notification binder and the receiver fields that initReceiver fills.
 */
public class FavouriteDevicePresenter extends BaseDeviceListPresenter implements DeviceBindView {

    public FavouriteDevicePresenter(DeviceListView deviceListView, Context context) {
        super(deviceListView, context);
        // Registration happens during construction, so broadcasts can reach the view as soon as
        // the presenter exists.
        initReceiver();
    }

    /**
     * Builds one receiver for four actions. The receiverRegistered flag means it is registered
     * with context at most once.
     */
    private void initReceiver() {
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                String action = intent.getAction();
                // The current user is read on every broadcast, even for actions that don't use it,
                // and may be null.
                userbean currentUser = localDataSource.getCurrentUser();
                if (action.equals("com.BLECONNECTSTATEBroadcast.abellstar")) {
                    String data = intent.getStringExtra("data");
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // Types 1 and 2 both refresh through refreshList, and any other type does
                        // nothing. A missing "type" key or non-JSON data throws JSONException,
                        // which is only logged.
                        if (jsonObject.getInt("type") == 2) {
                            view.refreshList();
                        } else if (jsonObject.getInt("type") == 1) {
                            view.refreshList();
                        } else {
                            jsonObject.getInt("type");
                        }
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                } else if (action.equals("com.DeviceListAdd.abellstar") || action.equals("com.AuthDeviceListAdd.abellstar")) {
                    // Added-device broadcasts rebuild the list from locally stored favourites
                    // without a server call; with no user or no username nothing is shown.
                    ArrayList<AllDevicesBean> allDevicesBeans = new ArrayList<>();
                    if (currentUser == null || currentUser.getUsername() == null) {
                        return;
                    }
                    List<IPhoneAndDeviceBean> devices = localDataSource.getFavouriteDevices(currentUser.getUsername());
                    for (IPhoneAndDeviceBean bean : devices) {
                        // The first argument 0 is the same value every listing in this class
                        // passes.
                        AllDevicesBean allDevicesBean = new AllDevicesBean(0, bean);
                        allDevicesBeans.add(allDevicesBean);
                    }
                    view.showDevices(allDevicesBeans);
                } else if (action.equals("com.TemperatureUnitChange.abellstar")) {
                    // A broadcast without the unit extra is ignored.
                    String unit = intent.getStringExtra("unit");
                    if (unit != null) {
                        view.showTemperatureUnit(unit);
                    }
                }
            }
        };
        receiverFilter = new IntentFilter();
        receiverFilter.addAction("com.BLECONNECTSTATEBroadcast.abellstar");
        receiverFilter.addAction("com.DeviceListAdd.abellstar");
        receiverFilter.addAction("com.AuthDeviceListAdd.abellstar");
        receiverFilter.addAction("com.TemperatureUnitChange.abellstar");
        if (!receiverRegistered) {
            // From API 33 (TIRAMISU) a dynamically registered receiver must declare whether it is
            // exported; RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(broadcastReceiver, receiverFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(broadcastReceiver, receiverFilter);
            }
            receiverRegistered = true;
        }
    }

    /**
     * Calls removeAuthorizedUser for mac. On success, disconnectDevice runs first, then the device is purged from
     * the local DB, its events, preferences, the session and the device cache. In both outcomes
     * the list is reloaded and progress is hidden.
     */
    @Override
    public void removeFavourite(String owner, String mac) {
        // With no current username the method returns without sending a request or touching the
        // view.
        String username = getCurrentUsername();
        if (username == null) {
            return;
        }
        // The request names the device by mac and the user by the current username.
        cloudDataSource.removeAuthorizedUser(mac, username, new ServerApi.ScanCallback() {
            @Override
            public void onResult(boolean success, String msg) {
                if (success) {
                    disconnectDevice(mac);
                    // Local removal covers the per-user favourites table, device data,
                    // preferences, the UserSession singleton and the DeviceCacheManager, each
                    // keyed by mac.
                    localDataSource.deleteFavouriteDevice(username, mac);
                    localDataSource.deleteDeviceData(mac);
                    preferences.removeValue(mac);
                    UserSession.getInstance().removeDevice(mac);
                    DeviceCacheManager.getInstance().removeDevice(context, mac);
                } else {
                    // On failure only the server's message is shown and no local data changes, but
                    // the list below is still rebuilt.
                    view.showError(msg);
                }
                ArrayList<AllDevicesBean> allDevicesBeans = new ArrayList<>();
                // The current user is read again here instead of reusing username, so the list
                // matches whoever is current when the reply arrives.
                List<IPhoneAndDeviceBean> devices = localDataSource.getFavouriteDevices(localDataSource.getCurrentUser().getUsername());
                for (IPhoneAndDeviceBean bean : devices) {
                    AllDevicesBean allDevicesBean = new AllDevicesBean(0, bean);
                    allDevicesBeans.add(allDevicesBean);
                }
                view.showDevices(allDevicesBeans);
                view.hideProgressDialog();
            }
        });
    }

    /**
     * Sets the favourite's nickname after the server verifies it. Names with
     * illegal characters are rejected locally with no request.
     */
    @Override
    public void renameFavourite(String deviceName, String nickname) {
        // Unlike removeFavourite, the no-user path hides the progress dialog before returning.
        String string2 = getCurrentUsername();
        if (string2 == null) {
            view.hideProgressDialog();
            return;
        }
        utils utils2 = new utils();
        if (utils2.containsIllegalCharacters(nickname)) {
            view.hideProgressDialog();
            view.showError(this.context.getString(R.string.illegal_characters));
            return;
        }
        // The server request names the favourite by owner (the current username) and deviceName.
        cloudDataSource.renameFavourite(string2, deviceName, nickname, new ServerApi.VerifyCallback() {
            @Override
            public void onResult(boolean needUpgread, String problem) {
                // A false needUpgread flag means the server refused the rename; problem holds the
                // text to show.
                if (!needUpgread) {
                    view.showError(problem);
                } else {
                    // The local row is changed through the greenDAO session directly rather than
                    // through localDataSource.
                    AbstractDao phoneAndDeviceBeanDao = MyApplication.getInstance().getDaoSession().getFavouritePhoneAndDeviceBeanDao();
                    // The row is matched on Name equal to deviceName and Owner equal to the
                    // current username; greenDAO's unique() returns null when no row matches and
                    // throws when several do.
                    FavouritePhoneAndDeviceBean fl = (FavouritePhoneAndDeviceBean)
                            phoneAndDeviceBeanDao.queryBuilder().where(FavouritePhoneAndDeviceBeanDao.Properties.Name.eq(deviceName), FavouritePhoneAndDeviceBeanDao.Properties.Owner.eq(string2)).build().unique();
                    // If the server accepted the rename but no local row matches, edit_fail is
                    // shown and the table is left as it is.
                    if (fl == null) {
                        view.showError(context.getString(R.string.edit_fail));
                    } else {
                        // The success text goes out through showError, the same view call used for
                        // failures.
                        view.showError(context.getString(R.string.edit_success));
                        fl.setNickName(nickname);
                        // update writes the row back by its key before the reload, so the rebuilt
                        // list already shows the new nickname.
                        phoneAndDeviceBeanDao.update(fl);
                        ArrayList<AllDevicesBean> allDevicesBeans = new ArrayList<>();
                        List<IPhoneAndDeviceBean> devices = localDataSource.getFavouriteDevices(localDataSource.getCurrentUser().getUsername());
                        for (IPhoneAndDeviceBean bean : devices) {
                            AllDevicesBean allDevicesBean = new AllDevicesBean(0, bean);
                            allDevicesBeans.add(allDevicesBean);
                        }
                        view.showDevices(allDevicesBeans);
                    }
                }
                // Reached on every server reply, whatever the outcome.
                view.hideProgressDialog();
            }
        });
    }

    /**
     * Loads in two phases. Local favourites are shown and view.reload is called at once. The
     * server list then replaces them, but only when the callback reports needUpgread true; a false
     * flag stops the refresh and leaves the local list on screen with no error.
     */
    @Override
    public void loadFavourites(String string) {
        String username = getCurrentUsername();
        if (username == null) {
            return;
        }
        ArrayList<AllDevicesBean> allDevicesBeans = new ArrayList<>();
        // phoneAndDeviceBeans keeps the raw beans for the cache, while allDevicesBeans holds the
        // wrapped ones for the view.
        List<IPhoneAndDeviceBean> phoneAndDeviceBeans = new ArrayList<>();
        List<IPhoneAndDeviceBean> devices = localDataSource.getFavouriteDevices(username);
        for (IPhoneAndDeviceBean bean : devices) {
            AllDevicesBean allDevicesBean = new AllDevicesBean(0, bean);
            allDevicesBeans.add(allDevicesBean);
            phoneAndDeviceBeans.add(bean);
        }
        // The local list seeds the device cache only while the cache's "auth" entry is null;
        // otherwise the cache waits for the server list.
        if (DeviceCacheManager.getInstance().getCache().get("auth") == null)
            DeviceCacheManager.getInstance().saveDevices(context, phoneAndDeviceBeans);
        view.showDevices(allDevicesBeans);
        view.reload();
        cloudDataSource.loadFavouriteDevices(username, new ServerApi.DeviceListCallback() {
            @Override
            public void onDeviceList(boolean needUpgread, String problem, ArrayList<IPhoneAndDeviceBean> devices, ArrayList<IcameraDeviceBean> cameraDevices, Map<String, probleEventBean> deviceEvents) {
                // Stopped before the flag is checked, so a failed load still ends the refresh.
                view.stopRefreshing();
                if (needUpgread) {
                    // The server list is stored locally first, so later local reads, such as the
                    // added-device broadcast handler, see it.
                    localDataSource.updateFavouriteDevices(username, devices);
                    Log.d("FavouriteDeviceListPres", "ongetMyDeviceCallback: 获取我的收藏:" + devices.size());
                    ArrayList<AllDevicesBean> allDevicesBeans = new ArrayList<>();
                    for (IPhoneAndDeviceBean bean : devices) {
                        AllDevicesBean allDevicesBean = new AllDevicesBean(0, bean);
                        allDevicesBeans.add(allDevicesBean);
                    }
                    // Unlike the local phase, the server list is saved to the cache without
                    // checking the "auth" entry.
                    DeviceCacheManager.getInstance().saveDevices(context, devices);
                    view.showDevices(allDevicesBeans);
                    // The field is copied into a local variable, so one read serves both the null
                    // test and the call.
                    NotificationService.NotificationBinder binder = notificationBinder;
                    if (binder != null) {
                        binder.setOtherDevices(devices);
                    }
                }
            }
        });
    }
}
