/*
 * Backs the location screen. It loads per-user general settings and per-device probe settings from
 * preferences, reads stored location records from the local database, and drives map trajectories
 * for a given day or for today. Trajectory loads convert local records to LocationBean and hand
 * them to a task posted on the main-looper handler, which then pages through server data into the
 * same list. The location service is bound asynchronously, so locationBinder stays null until the
 * bind callback fires, and the coordinate getters return -1 until then.
 */
package com.telrivia.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.telrivia.bean.GeneralSettingBean;
import com.telrivia.bean.LocationBean;
import com.telrivia.bean.probleNormalDataBean;
import com.telrivia.bean.probleSettingBean;
import com.telrivia.http.HttpModelImpl;
import com.telrivia.http.ServerApi;
import com.telrivia.data.local.DataDao;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.fragment.callback.LocationView;
import com.telrivia.location.LocationService;
import com.telrivia.model.SharedPreferencesModel.PreferenceStore;
import com.telrivia.model.SharedPreferencesModel.SharedPreferencesModel;
import com.telrivia.presenter.contract.GeneralSettingView;
import com.tool.ServiceBinderTool;
import com.tool.utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LocationPresenterImpl implements GeneralSettingView {

    private LocationService.LocationBinder locationBinder;
    LocationView view;

    /****************定义成员变量************************/
    PreferenceStore preferenceStore;
    DataDao dataDao;
    utils utilities;
    Context context;
    Handler handler;
    ServerApi serverApi;//用来发出定位请求
    GeneralSettingBean generalSetting;
    private ServiceBinderTool serviceBinder;
    public LocationPresenterImpl(Context context, LocationView view) {
        this.context = context;
        this.view = view;
        preferenceStore = new SharedPreferencesModel(context);
        dataDao = new DbModelImpl();
        utilities = new utils();
        // Bound to the main looper, so every posted task, server-page continuation and view update
        // here runs on the UI thread.
        handler = new Handler(context.getMainLooper());
        serverApi = new HttpModelImpl();
        serviceBinder = new ServiceBinderTool(context);
        // The current user's name is the preference key for the general setting; per-device
        // settings are keyed by the value passed in instead.
        String user = dataDao.getCurrentUser().getUsername();
        
        if( (generalSetting = preferenceStore.getValue(user,GeneralSettingBean.class)) == null ){
            generalSetting = new GeneralSettingBean(context);
            preferenceStore.putValue(user,generalSetting,GeneralSettingBean.class);
        }else {
            // A stored setting is switched to Baidu and saved again whenever Google Play services
            // are unavailable on this device; a freshly created setting is saved as constructed.
            if (! GeneralSettingBean.googlePlayAvailable(context) ){
                generalSetting.changeToBaiduMap();
                preferenceStore.putValue(user,generalSetting,GeneralSettingBean.class);
            }
        }

        serviceBinder.bindLocationService(new ServiceBinderTool.ServiceCallback<LocationService.LocationBinder>() {
            @Override
            public void onServiceBound(LocationService.LocationBinder binder) {
                locationBinder = binder;
            }
        });

        // Polls for the bound location binder. The first check runs at once, then up to ten more
        // run at one-second intervals (count 0 to 9 pass the test), so it gives up after about ten
        // seconds. Once the binder is present it starts locating only if not already doing so, and
        // it does not repost.
        handler.post(new Runnable() {
            int count = 0;
            @Override
            public void run() {
                if( locationBinder == null ){
                    if( count++ < 10 ){
                        handler.postDelayed(this,1000);
                    }
                }else{
                    if( !locationBinder.isLocating()){
                        locationBinder.startLocationWithTimeout();
                    }
                }
            }
        });

    }

    @Override
    public void loadLocationList(String value, String savedID) {
        //加载指定日期定位历史
        Log.d("LocationPresenterImpl", "loadLocationHistory: "+value);
        ArrayList<probleNormalDataBean> r = dataDao.getNormalDataList(value,savedID,1);
        view.showNormalData(r);
    }

    @Override
    public void loadLostDistance(String value) {
        probleSettingBean setting = preferenceStore.getValue(value,probleSettingBean.class);
        if( setting == null ){
            setting = new probleSettingBean(value,0,false,
                    0,0,0,0,
                    0,80,0);
        }
        view.setLostDistance(setting.getAnitMeter());
    }

    /*
     *按指定日期展示历史轨迹
     */
    @Override
    public void loadHistoryTrack(String value, String savedID) {
        Log.d("LocationPresenterImpl", "loadTrajectoryHistory: ");
        ArrayList<probleNormalDataBean> r = dataDao.getNormalDataList(value,savedID,0);
        List<LocationBean> lbs = new ArrayList<>();
        // Each stored record becomes a LocationBean. The resulting list is extended by the task
        // with server records for the same day and shown later, with savedID used as the device
        // key.
        for( probleNormalDataBean db : r ){
            lbs.add(new LocationBean().setMac(db.getMac())
                    .setLongitude(db.getLontitude()).setLatitude(db.getLatitude())
                    .setAddress(db.getAddress()).setTime(db.getTime()));
        }
        HistoryTrajectoryTask task = new HistoryTrajectoryTask(this,lbs,value,savedID);
        // Nothing is shown yet; the view is updated only when HistoryResultRunnable runs after the
        // last server page.
        handler.post(task);
    }

    /*
     * 查找今天的轨迹
     */
    @Override
    public void loadTodayTrack(String value) {
        Log.d("LocationPresenterImpl", "loadTrajectoryNow: ");
        String currentDate = utilities.formatDate(new Date(),"yyyy-MM-dd");
        ArrayList<probleNormalDataBean> r = dataDao.getNormalDataList(currentDate,value,1);
        List<LocationBean> lbs = new ArrayList<>();
        for( probleNormalDataBean db : r ){
            lbs.add(new LocationBean().setMac(db.getMac())
                    .setLongitude(db.getLontitude()).setLatitude(db.getLatitude())
                    .setAddress(db.getAddress()).setTime(db.getTime()));
        }

        if( generalSetting.isBaiduMap()){
            // Local records are shown immediately. The same list object is then handed to the
            // task, which appends server records and shows it again through TodayResultRunnable.
            view.showBaiduToday(lbs);
        }else{
            view.showGoogleToday(lbs);
        }
        TodayTrajectoryTask task = new TodayTrajectoryTask(this,lbs,value);
        handler.post(task);
    }

    @Override
    public GeneralSettingBean getGeneralSetting() {
        return generalSetting;
    }

    @Override
    public double getLongitude() {
        if( locationBinder != null ){
            return locationBinder.getLongitude();
        }
        // Returns -1 while the location service binder is still null.
        return -1;
    }

    @Override
    public void loadLostWarning(String value) {
        //初始化页面
        probleSettingBean setting = preferenceStore.getValue(value,probleSettingBean.class);
        // Unlike loadLostDistance, the default setting is persisted here.
        if( setting == null ){
            setting = new probleSettingBean(value,0,false,
                    0,0,0,0,
                    0,80,0);
            preferenceStore.putValue(value,setting,probleSettingBean.class);
        }
        view.setLostWarningSwitch(setting.isAnitLostState());
    }

    @Override
    public void putBooleanSetting(String value, boolean savedPreviousValue) {
        // Read-modify-write: only the anti-lost state changes, and every other field of the stored
        // setting, or of the default, is kept.
        probleSettingBean bean = preferenceStore.getValue(value,probleSettingBean.class);
        if( bean == null ){
            bean = new probleSettingBean(value,0,false,
                    0,0,0,0,
                    0,80,0);
        }
        bean.setAnitLostState(savedPreviousValue);
        preferenceStore.putValue(value,bean,probleSettingBean.class);
        // The broadcast goes out after the write, so a receiver that reads the store sees the new
        // value.
        sendSettingChangeBroadcast(value);
    }

    private void sendSettingChangeBroadcast(String mac){
        /*发送设定改变广播*/
        Intent intent = new Intent();
        // Implicit broadcast carrying the device key as the mac extra; both setting writers use
        // this same sender.
        intent.setAction("com.ProbleSettingBeanChange.abellstar");
        intent.putExtra("mac",mac);
        context.sendBroadcast(intent);
    }
    @Override
    public double getLatitude() {
        if( locationBinder != null ){
            return locationBinder.getLatitude();
        }
        return -1;
    }

    @Override
    public void putIntSetting(String value, int savedPreviousValue) {

        probleSettingBean bean = preferenceStore.getValue(value,probleSettingBean.class);
        if( bean == null ){
            bean = new probleSettingBean(value,0,false,
                    0,0,0,0,
                    0,80,0);
        }
        // Only the meter value is replaced before saving; the rest of the setting is kept as read.
        bean.setAnitMeter(savedPreviousValue);
        preferenceStore.putValue(value,bean,probleSettingBean.class);
        sendSettingChangeBroadcast(value);
    }

    @Override
    public void release() {

        // Passing null removes every pending runnable, including the binder poll and any queued
        // trajectory task or result.
        handler.removeCallbacksAndMessages(null);
        serviceBinder.unbindAll();
    }
}
