/*
 * Records device locations in the local database and decides when a device has moved far enough,
 * or a new day has begun, to store and upload a marker point. The constructor registers a
 * broadcast receiver and binds the location and BLE services. The receiver turns connect,
 * disconnect and local "L" event broadcasts into location rows through addDataByType, which writes
 * nothing until the location binder has arrived. saveWithUser sets the user id and sends a reading
 * through recordSynchronized to recordLocation, which compares it with the last stored row for
 * that mac using hasMoved, isNewDay and calcDistance.
 */
package com.tool.dataTool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.telrivia.bean.probleEventBean;
import com.telrivia.bean.probleNormalDataBean;
import com.telrivia.data.local.DataDao;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.http.HttpModelImpl;
import com.telrivia.http.ServerApi;
import com.telrivia.location.LocationService;
import com.telrivia.service.BLEService;
import com.tool.ServiceBinderTool;
import com.tool.utils;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

//工具类，记录位置数据，判断有没有移动
public class dataTool {
    private Context context;
    private BroadcastReceiver receiver;
    private DataDao database;
    private ServerApi uploader;
    private String userId;
    private IntentFilter receiverFilter;
    /**
     * Macs currently seen as connected. A disconnect row (type 1) is written only for a mac in
     * this list, so a disconnect with no earlier connect broadcast is ignored.
     */
    private ArrayList<String> macList;
    private utils formatter;
    /**
     * Stays null until the location service bind callback runs, and until then addDataByType
     * writes nothing.
     */
    private LocationService.LocationBinder locationInfo;
    private BLEService.BleBinder bleBinder;
    /**
     * Equatorial earth radius in metres. calcDistance multiplies the central angle by it, so its
     * distances come out in metres.
     */
    private static double earthRadius = 6378137.0;

    private ServiceBinderTool serviceBinder;

    public dataTool(Context context) {
        this.context = context;
        database = new DbModelImpl();
        uploader = new HttpModelImpl();

        // saveWithUser replaces this before every recordLocation call, so uploads carry the id
        // passed there.
        userId = "";

        macList = new ArrayList<>();

        formatter = new utils();
        serviceBinder = new ServiceBinderTool(context);
        // Registration happens in the constructor, so each instance must later call release or the
        // receiver stays registered.
        registerReceiver();
        bindServices();
    }

    private void registerReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Connection-state broadcasts carry a JSON string in the "data" extra with "type"
                // and "mac" keys.
                if (action.equals("com.BLECONNECTSTATEBroadcast.abellstar")) {
                    String data = intent.getStringExtra("data");

                    try {
                        JSONObject dataJson = new JSONObject(data);
                        //如果获得的消息是连接成功的消息就查找麦表里有没有
                        if (dataJson.getInt("type") == 2) {
                            if (!macList.contains(dataJson.getString("mac"))) {
                                macList.add(dataJson.getString("mac"));
                            }
                            // A connect row (type 0) is written on every type 2 message, even when
                            // the mac was already listed.
                            addDataByType(dataJson.getString("mac"), 0);
                        } else if (dataJson.getInt("type") == 1) {
                            if (macList.contains(dataJson.getString("mac"))) {
                                macList.remove(dataJson.getString("mac"));
                                addDataByType(dataJson.getString("mac"), 1);
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed payload or a missing key is printed and the broadcast is
                        // dropped.
                        e.printStackTrace();
                    }

                } else if (action.equals("com.EventRaise.abellstar")) {
                    probleEventBean eventDetail = (probleEventBean) intent.getSerializableExtra("data");
                    if (eventDetail != null) {
                        // Only kind "L" events raised locally get a type 2 row. A missing
                        // "isLocal" extra counts as local because the default is true.
                        if (eventDetail.getKind().equals("L") && intent.getBooleanExtra("isLocal", true))
                            addDataByType(eventDetail.getMac(), 2);
                    }
                }
            }
        };
        receiverFilter = new IntentFilter();
        receiverFilter.addAction("com.BLECONNECTSTATEBroadcast.abellstar");
        receiverFilter.addAction("com.EventRaise.abellstar");
        // From Android 13 (TIRAMISU) runtime receivers need an export flag. RECEIVER_NOT_EXPORTED
        // limits delivery to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, receiverFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, receiverFilter);
        }
    }

    /** Called when the BLE service ends: the registered receiver keeps this object reachable, so nothing else would. */
    public void release() {
        context.unregisterReceiver(receiver);
        serviceBinder.unbindAll();
    }

    /**
     * Both binds are asynchronous, so the binder fields stay null until their callbacks run.
     */
    private void bindServices() {
        serviceBinder.bindLocationService(new ServiceBinderTool.ServiceCallback<LocationService.LocationBinder>() {
            @Override
            public void onServiceBound(LocationService.LocationBinder service) {
                locationInfo = service;
            }
        });
        serviceBinder.bindBLEService(new ServiceBinderTool.ServiceCallback<BLEService.BleBinder>() {
            @Override
            public void onServiceBound(BLEService.BleBinder service) {
                bleBinder = service;
            }
        });
    }

    public void saveWithUser(String userid, probleNormalDataBean data) {
        this.userId = userid;
        recordSynchronized(data);
    }

    private void addDataByType(String mac, int type) {
        Log.d("dataTool", "addDataByType: type:" + type);
        if (locationInfo != null) {
            // A zero latitude or longitude, or a null or empty address, is taken as no fix yet,
            // and no row is written.
            if (locationInfo.getLatitude() != 0 && locationInfo.getLongitude() != 0 && locationInfo.getAddress() != null && !locationInfo.getAddress().equals("")) {
                Log.d("dataTool", "addDataByType: addr:" + locationInfo.getAddress());
                probleNormalDataBean addingData = new probleNormalDataBean();
                addingData.setType(type);
                addingData.setMac(mac);
                // Temperature and humidity are zeroed because these rows only mark connection and
                // event positions.
                addingData.setTemp(0);
                addingData.setHum(0);
                addingData.setLatitude(locationInfo.getLatitude());
                addingData.setLontitude(locationInfo.getLongitude());
                addingData.setTime(new Date());
                addingData.setAddress(locationInfo.getAddress());
                database.insertNormalData(addingData);
            }
        }
    }

    /**
     * Returns true when the two points are at least 200 metres apart. For example, points 0.002
     * degrees of latitude apart are about 223 m apart and count as moved, while 0.001 degrees
     * (about 111 m) does not.
     */
    private boolean checkDistance(double lat1, double lng1, double lat2, double lng2) {
        double distance = calcDistance(lat1, lng1, lat2, lng2);
        Log.e("dataTool", "checkDistance: " + distance);
        String time = formatter.formatDate(new Date(), "yyyy-MM-dd HH");
        if (Math.abs(distance) >= 200) {
            Log.e("dataTool", "checkDistance: true");
            return true;
        } else
            return false;

    }

    /**
     * Locking on this instance keeps the read of the last row, the comparison and the insert
     * together, so two readings cannot both compare against the same old row.
     */
    private void recordSynchronized(probleNormalDataBean curbean) {
        synchronized (this) {
            recordLocation(curbean);
        }
    }

    /**
     * The last stored row for the mac is the reference. If it is missing or lacks coordinates or
     * an address, the reading is stored as-is to seed it, with no upload.
     */
    private void recordLocation(probleNormalDataBean curbean) {
        probleNormalDataBean lastbean = database.getNormalData(curbean.getMac());
        //记录没有初始化时
        if (lastbean == null || lastbean.getLontitude() == 0 || lastbean.getLatitude() == 0 || lastbean.getAddress().equals("")) {
            database.insertNormalData(curbean);
        } else if (hasMoved(lastbean, curbean)) {
            curbean.setType(3);//标记位为灯塔点
            database.insertNormalData(curbean);
            // The server receives longitude first, as "lng,lat".
            String location = curbean.getLontitude() + "," + curbean.getLatitude();
            // The upload result is only logged. The row is already saved locally, and a failed
            // upload is not retried here.
            uploader.uploadLocation(userId, curbean.getTime(), curbean.getMac(), location, new ServerApi.SaveCallback() {
                @Override
                public void onResult(boolean success, String result) {
                    Log.d("dataTool", "onUploadLongitudeAndLatitude: success->" + success + ",result->" + result);
                }
            });
        }
    }

    private boolean hasMoved(probleNormalDataBean lastData, probleNormalDataBean curData) {
        // The day check runs first, so a reading on a later day is stored even with no distance
        // moved. checkDistance is called only when the last reading is still from today.
        return isNewDay(lastData.getTime().getTime(), curData.getTime().getTime()) ||
                checkDistance(lastData.getLatitude(), lastData.getLontitude(), curData.getLatitude(), curData.getLontitude());
    }

    /**
     * A last timestamp that is not earlier than the current one (equal, or the clock gone back)
     * never counts as a new day. Otherwise it returns true when utils.isToday says the last
     * reading's date is not today.
     */
    private boolean isNewDay(long lastTimeStamp, long curTimeStamp) {
        if (lastTimeStamp < curTimeStamp) {
            boolean isToday = utils.isToday(new Date(lastTimeStamp));
            Log.d("dataTool", "checkTimeForDay: 是否是今天：" + isToday);
            return !isToday;
        } else {
            Log.d("dataTool", "checkTimeForDay: 时间不正常!");
            return false;
        }
    }

    //将角度转换为弧度
    private static double toRadians(double degree) {
        return (degree * Math.PI) / (180);
    }

    /**
     * Haversine formula: a and b are the latitude and longitude differences in radians, s is the
     * central angle, and the result is metres on a sphere of radius earthRadius. Example: from
     * (0,0) to (0,0.01), b is about 1.745e-4 rad, giving about 1113 m.
     */
    private static double calcDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = toRadians(lat1);
        double radLat2 = toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = toRadians(lng1) - toRadians(lng2);

        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1)
                * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));

        s = s * earthRadius;

        return s;
    }


}
