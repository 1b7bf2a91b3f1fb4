/*
 * Runs as a bound service that keeps the latest latitude, longitude and place name from one of two
 * engines chosen by the current user's settings: BaiduLocation with a Baidu GeoCoder, or
 * GoogleLocation with the platform Geocoder. Clients bind to get a LocationBinder, call
 * startGetLocation or startLocationWithTimeout to begin, read the fix through its getters and call
 * stopGetLocation to end. Each result received is also broadcast inside the app package. A
 * map-type broadcast swaps engines at runtime through changeLocationType, which stops the old
 * engine before building the new one, and all delayed work runs on a main-looper Handler cleared
 * in onDestroy.
 */
package com.telrivia.location;

import android.os.Build;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.telrivia.bean.GeneralSettingBean;
import com.telrivia.data.local.DataDao;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.model.SharedPreferencesModel.SharedPreferencesModel;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.tool.utils;

import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 *
 * 定位服务的类
 *
 */

public class LocationService extends Service {


    private LocationBinder binder;
    private BaiduLocation baiduLocation;
    private LocationListener googleListener;
    private GoogleLocation googleLocation;

    /**
     * Copies of the last fix, shifted in just before a Google fix or a valid Baidu fix overwrites
     * the current values.
     */
    private double previousLatitude;
    private double previousLongitude;
    private String previousAddress;
    /**
     * Current fix; the Baidu listener sets both to -1 and address to an empty string when a result
     * is missing or invalid, and the timeout check treats -1/-1 and 0/0 as no fix.
     */
    private double latitude;
    private double longitude;
    private String address = "";
    /**
     * True between startGetLocation and stopGetLocation or an engine switch; it gates the
     * four-minute Baidu re-request and keeps startGetLocation from starting twice.
     */
    private boolean locating = false;

    private Handler handler;
    /**
     * Time of the last broadcast result; startLocationWithTimeout compares it with its own start
     * time to tell a new result from an older one.
     */
    Date lastUpdate;
    /**
     * Requests a Baidu location when run; only startBaiduLocation builds it and stopLocation nulls
     * it, so the binder's Baidu start path does nothing until it is built again.
     */
    private Runnable restartTask;
    /**
     * Current check from startLocationWithTimeout; startGetLocation removes any pending run of it
     * before starting.
     */
    Runnable timeoutTask;
    private GeoCoder geoCoder;
    private OnGetGeoCoderResultListener geoCoderListener;
    private BDLocationListener baiduListener;
    private String tag = "LocationService";
    private SharedPreferencesModel preferences;
    BroadcastReceiver mapTypeReceiver;
    IntentFilter filter;
    utils logger;
    GeneralSettingBean settings;
    DataDao accountProvider;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * 开启定位服务
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Settings are read per user name, so each user keeps their own map choice; with no
        // current user a fresh default is used and nothing is stored.
        accountProvider = new DbModelImpl();
        // 连接到shared preferences
        preferences = new SharedPreferencesModel(this);
        // 获取设置值
        if (accountProvider.getCurrentUser() != null) {
            String currentUser = accountProvider.getCurrentUser().getUsername();
            // 在shared preference中获取地图状态的信息
            settings = preferences.getValue(currentUser, GeneralSettingBean.class);

            // 第一次开启，保存地图状态的信息到shared preference中
            if (settings == null) {
                settings = new GeneralSettingBean(this);
                preferences.putValue(currentUser, settings, GeneralSettingBean.class);
            }
        } else {
            settings = new GeneralSettingBean(this);
        }

        logger = new utils();
        // Bound to the main looper, so the restart and timeout tasks and everything they call run
        // on the main thread.
        handler = new Handler(getMainLooper());

        // 根据设置内容决定使用百度还是谷歌
        if (settings.isGoogleMap()) {
            Log.d(tag, "onCreate: 现在是谷歌");
            // 开启谷歌定位
            startGoogleLocation();
        } else {
            Log.d(tag, "onCreate: 现在是百度");
            // 先默认为百度的地图
            startBaiduLocation();
        }

        // 设置绑定值
        binder = new LocationBinder();
        // 注册地图类型更改的广播接收器
        registerMapTypeReceiver(getApplicationContext());
    }

    // 当服务停止则停止定位
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 停止百度定位
        if (baiduLocation != null) {
            baiduLocation.stop();
            if (baiduListener != null) {
                baiduLocation.unregisterListener(baiduListener);
            }
        }
        // 停止谷歌地图服务
        if (googleLocation!=null){
            if (googleListener!=null){
                googleLocation.stopUpdates(googleListener);
            }
        }
        // Clears every pending post on this handler, including the four-minute restart and the
        // five-second timeout checks, so none runs after the service is gone.
        handler.removeCallbacksAndMessages(null);
        getApplicationContext().unregisterReceiver(mapTypeReceiver);
        // 释放地图服务（只在百度定位时创建）
        if (geoCoder != null) {
            geoCoder.destroy();
        }
    }

    /**
     * 启动服务
     */
    @Override
    public int onStartCommand( Intent intent,  int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * ## 开启谷歌定位
     */
    public void startGoogleLocation() {

        // 创建谷歌定位的回调
        googleListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                previousLatitude = latitude;
                previousLongitude = longitude;
                previousAddress = address;
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                // 通过反地理编码获取地点名
                address = getAddressFromLocation(getApplicationContext(), latitude, longitude);
                // 将获取的信息保存到变量中，并发布给其他的服务
                if (address == null || address.equals("")){
                    address = "";
                }

                // 发布定位结果的广播
                Intent intent = new Intent("com.LoctionBroadcast.abellstar");
                intent.putExtra("latitude", latitude);
                intent.putExtra("lontitude", longitude);
                intent.putExtra("address", address);
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                // Stamped after the broadcast so startLocationWithTimeout can tell that this fix
                // is newer than its own start.
                lastUpdate = new Date();

                logger.writeLog(LocationService.this, tag, "谷歌取得地点(纬度/经度/地点名)("
                        + latitude + "/" + longitude + "/" + address + ")");
            }

            @Override
            public void onProviderDisabled(String provider) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }
        };

        // 新建googleLocation获取google定位引擎
        googleLocation = new GoogleLocation(getApplicationContext());
    }

    /**
     * 开启百度定位
     *
     */
    public void startBaiduLocation() {

        // 该Runnable用于定时重新请求百度定位
        restartTask = new Runnable() {
            @Override
            public void run() {
                baiduLocation.start();
            }
        };

        // 获取百度定位的地址获取callback
        if (geoCoder != null) {
            // Any earlier GeoCoder is destroyed first, so switching to Baidu more than once keeps
            // only one instance alive.
            geoCoder.destroy();
        }
        geoCoder = GeoCoder.newInstance();
        geoCoderListener = new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                if (geoCodeResult != null) {
                    if (geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                        // 正向地理编码的结果不做处理
                    }
                }
            }

            /**
             * 当反地理编码成功的时候执行该方法。
             * @param reverseGeoCodeResult 反地理编码的结果
             */
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // No broadcast is sent from here, so a place name found this way reaches clients
                // through LocationBinder.getAddress.
                if (reverseGeoCodeResult != null) {
                    if (reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                        // 根据区县名+街道名来作为地点名
                        address = reverseGeoCodeResult.getAddressDetail().district
                                + reverseGeoCodeResult.getAddressDetail().street;
                        Date currentTime = new Date();
                        utils logger = new utils();
                        String updateStamp = logger.formatDate(currentTime, "yyyy-MM-dd HH");
                    }
                }
            }
        };
        // 设置定位回调监听
        geoCoder.setOnGetGeoCodeResultListener(geoCoderListener);

        // 以新建baidu引擎类的方式获取百度定位。
        baiduLocation = new BaiduLocation(getApplicationContext());
        // 设置默认的定位参数
        baiduLocation.setOption(baiduLocation.createDefaultOption());

        // Each callback replaces the current fix, broadcasts it even when invalid and, while
        // locating, schedules the next request four minutes later, so one startGetLocation keeps a
        // request chain going until locating is cleared.
        baiduListener = new BDLocationListener() {
            /**
             * 接收百度地图的回调
             * @param bdLocation 定位结果
             */
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {

                // 在获取到该定位回调后，首先检查定位的结果是否有效。
                if (bdLocation != null) {
                    boolean regIsValid = false;
                    // 如果定位结果有效的话
                    if (bdLocation.getLocType() != BDLocation.TypeServerError) {
                        if (bdLocation.getLocType() == BDLocation.TypeGpsLocation
                                || bdLocation.getLocType() == BDLocation.TypeOffLineLocation
                                || bdLocation.getLocType() == BDLocation.TypeCacheLocation
                                || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
                            regIsValid = true;
                        }
                    }

                    // 如果无效，这设置当前位置的经纬度为-1，表示未定位,地点设置为空，表示还没获取定位结果。
                    if (!regIsValid) {
                        latitude = -1;
                        longitude = -1;
                        address = "";
                    } else {
                        // 如果定位结果有效，则将当前的位置和location设置为当前的位置信息，并记录前面的位置。
                        previousLatitude = latitude;
                        previousLongitude = longitude;
                        previousAddress = address;
                        latitude = bdLocation.getLatitude();
                        longitude = bdLocation.getLongitude();
                        address = bdLocation.getLocationDescribe();
                        // Fallback order: location description, then district plus street, then an
                        // empty string, which triggers the reverse geocode below.
                        if (address == null || address.equals("")) {
                            if (bdLocation.getDistrict() != null) {
                                address = bdLocation.getDistrict() + bdLocation.getStreet();
                            } else {
                                address = "";
                            }
                        }
                    }
                } else {
                    // 定位结果无效，经纬度为-1，location设置为空。
                    latitude = -1;
                    longitude = -1;
                    address = "";
                }

                // 如果当前的位置的经纬度都有效，则定位result有效，将当前的定位进行地址获取。
                if (latitude != -1 && longitude != -1) {
                    if (address.equals("")) {
                        geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                                .location(
                                        new LatLng(
                                                latitude,
                                                longitude
                                        )));
                    }
                }

                // 格式化当前的时间
                Date currentTime = new Date();
                utils logger = new utils();
                String updateStamp = logger.formatDate(currentTime, "yyyy-MM-dd HH");

                Log.d(tag, "onReceiveLocation:getLocType:" + bdLocation.getLocType());

                Log.d(tag, "onReceiveLocation:  latitude:" + latitude);
                Log.d(tag, "onReceiveLocation: lontitude:" + longitude);
                Log.d(tag, "onReceiveLocation:   address:" + address);
                // 取消原有的重新定位，若仍在定位中则4分钟后再次请求定位。
                handler.removeCallbacks(restartTask);
                if (locating) {
                    handler.postDelayed(restartTask, (long)1000 * 60 * 4);
                }

                // 发布定位结果的广播
                Intent intent = new Intent("com.LoctionBroadcast.abellstar");
                intent.putExtra("latitude", latitude);
                intent.putExtra("lontitude", longitude);
                intent.putExtra("address", address);
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                lastUpdate = new Date();

                LocationService.this.logger.writeLog(LocationService.this, tag, "百度取得地点(纬度/经度/地点名)("
                        + latitude + "/" + longitude + "/" + address + ")");
            }
        };
    }

    /**
     * 注册地图类型更改的广播接收器
     * @param context 用于注册广播的上下文
     */
    public void registerMapTypeReceiver(Context context) {

        // 设置地图转换的广播
        mapTypeReceiver = new BroadcastReceiver() {
            /**
             * 接收广播方法
             *
             * @param context 上下文
             * @param intent 收到的广播
             */
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.MapTypeChanged.abellstar")) {
                    // -1 is the default when map_type is missing, and changeLocationType ignores
                    // any value other than 0 or 1.
                    int type = intent.getIntExtra("map_type", -1);
                    changeLocationType(type);
                    Log.d(tag, "onReceive: " + type);
                }
            }
        };

        // 只关注地图变动的广播
        filter = new IntentFilter();
        filter.addAction("com.MapTypeChanged.abellstar");
        // 注册广播
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(mapTypeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(mapTypeReceiver, filter);
        }
    }

    /**
     * 地图转换
     * @param toWhichMap 0为谷歌，1为百度
     */
    public void changeLocationType(int toWhichMap) {
        // 只接受0（谷歌）和1（百度）
        // 如果是地图与原始状态没差别，也不进行转换
        if (toWhichMap == 0 || toWhichMap == 1) {
            // Nothing happens if the requested engine is already the one in the settings; the
            // check reads the settings, not which engine objects exist.
            if (toWhichMap == 0 && settings.isBaiduMap()) {
                Log.d(tag, "changeLocationType: 切换至谷歌定位");
                logger.writeLog(this, tag, "切换至谷歌定位");
                // 停止当前的百度定位，并设置百度定位对象为空，使其尽快被销毁
                stopLocation();
                // 启动谷歌定位
                startGoogleLocation();
                // 重置定位标签
                locating = false;
                // 保存地图转换
                settings.changeToGoogleMap();
            } else if (toWhichMap == 1 && settings.isGoogleMap()) {
                Log.d(tag, "changeLocationType: 切换至百度定位");
                logger.writeLog(this, tag, "切换至百度定位");
                // 停止谷歌定位，并设置谷歌定位对象为空，使其尽快被销毁
                stopLocation();
                // 启动百度定位
                startBaiduLocation();
                // 重置定位标签
                locating = false;
                // 保存地图转换
                settings.changeToBaiduMap();
            }
        }
    }

    /**
     * 执行定位的停止方法
     */
    public void stopLocation() {
        // 如果百度定位不为空，则停止定位，并将相关的参量设置为空
        if (baiduLocation != null) {
            baiduLocation.stop();
            // Nulling baiduLocation means startBaiduLocation builds a new client next time;
            // restartTask is nulled below too, so the binder's Baidu path skips posting until
            // then.
            baiduLocation = null;
        }

        if (handler != null){
            if (restartTask != null){
                handler.removeCallbacks(restartTask);
                restartTask = null;
            }
        }

        // googleListener is set before googleLocation in startGoogleLocation and never cleared, so
        // a non-null engine always has a listener here and both are dropped together.
        if (googleLocation != null){
            if (googleListener != null){
                googleLocation.stopUpdates(googleListener);
                googleLocation = null;
            }
        }
    }

    /**
     * 通过系统的地理编码器对经纬度进行反地理编码，返回地点名，失败时返回空字符串。
     * @param context 上下文
     * @param latitude 纬度
     * @param longitude 经度
     * @return 地点名
     */
    public String getAddressFromLocation(Context context, double latitude, double longitude) {
        // 采用谷歌的地理编码器生成器
        Geocoder reverseGeocoder = new Geocoder(context, Locale.getDefault());
        String result = "";
        try {
            // getFromLocation asks for at most one result and may block on a network lookup; any
            // exception thrown here or below ends in an empty string.
            List<Address> addressList = reverseGeocoder.getFromLocation(latitude, longitude, 1);
            if (addressList.size() <= 0) {
                return "";
            }

            if (addressList.get(0).getMaxAddressLineIndex() > 0) {
                result = addressList.get(0).getAddressLine(0);
            } else {
                if (addressList.get(0).getMaxAddressLineIndex() <= 0) {

                    String addressPremises = addressList.get(0).getPremises();
                    String addressSubThoroughfare = addressList.get(0).getSubThoroughfare();
                    String addressThoroughfare = addressList.get(0).getThoroughfare();

                    // 依次尝试获取地址信息，可能为空
                    int flag = 0;

                    // Tries premises, then sub-thoroughfare, then thoroughfare, stopping at the
                    // first non-empty one. Example: premises null, sub-thoroughfare "" and
                    // thoroughfare "Main St" run flag 0, 1 and 2 and end with "Main St"; if all
                    // three are empty, flag reaches 3 and result stays null or empty.
                    while ((result == null || "".equals(result))
                            && (flag < 3)) {
                        switch (flag) {
                            case 0:
                                result = addressPremises;
                                break;
                            case 1:
                                result = addressSubThoroughfare;
                                break;
                            case 2:
                                result = addressThoroughfare;
                                break;
                            default:
                                break;
                        }
                        flag += 1;
                    }

                    // A null from the last field tried becomes an empty string, so this branch
                    // never returns null.
                    if (result == null) {
                        result = "";
                    }
                } else {
                    result = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(tag, "antiGeocoder: " + e.toString());
            return "";
        }
        return result;
    }

    /**
     * 保存的状态的变量绑定器类
     */
    public class LocationBinder extends Binder {

        // 获取地址
        public String getAddress() {
            return address;
        }

        // 该boolean标签用来确定是否当前还处在定位的状态中
        public boolean isLocating() {
            return locating;
        }

        // 获取纬度
        public double getLatitude() {
            return latitude;
        }

        // 获取经度
        public double getLongitude() {
            return longitude;
        }

        /**
         * 作用为开始获取位置
         */
        public void startGetLocation() {
            Log.d(tag, "startGetLocation: start定位");
            // 如果原来存在定位超时的回调，就取消它。
            handler.removeCallbacks(timeoutTask);
            // 如果原来没在获取定位,设置locating为true
            if (!locating) {
                locating = true;
                // 如果设置中选择的是谷歌定位，且谷歌定位引擎不为空，则启动谷歌定位。
                if (settings.isGoogleMap() && googleLocation != null) {
                    if (googleListener != null) {
                        Log.d(tag, "startGetLocation: 谷歌定位已启动");
                        logger.writeLog(LocationService.this, tag, "startGetLocation: 谷歌定位已启动");
                        // Updates are removed before requesting again; the request sets a minimum
                        // of 30,000 ms between updates and no minimum distance, and its false
                        // result without fine location permission is ignored here.
                        googleLocation.stopUpdates(googleListener);
                        googleLocation.startUpdates(googleListener, 30000, 0);
                    }
                }
                // 如果设置中选择的是百度定位，
                if (settings.isBaiduMap()) {
                    // 将之前准备好的获取百度定位的Runnable推进去，并在1秒之后进行启动
                    if (restartTask != null) {
                        Log.d(tag, "startGetLocation: 百度定位已启动");
                        logger.writeLog(LocationService.this, tag, "startGetLocation: 百度定位已启动");
                        handler.removeCallbacks(restartTask);
                        // The first Baidu request runs after 1,000 ms; after that each callback
                        // schedules the next one four minutes out while locating.
                        handler.postDelayed(restartTask, 1000);
                    }
                    if (baiduListener != null) {
                        // Registration happens here, not in startBaiduLocation, so no Baidu
                        // results arrive before the first start.
                        baiduLocation.registerListener(baiduListener);
                    }
                }
            }
        }

        /**
         * 开始定位，未取得有效经纬度时每5秒检查一次，最多再检查36次，之后停止定位。
         */
        public void startLocationWithTimeout() {
            // A session already running is left alone, so its timeout is not reset and no second
            // check chain starts.
            if (locating) {
                return;
            }
            final Date started = new Date();
            startGetLocation();
            // The first check runs at once. Without a fix, up to 36 further checks follow 5,000 ms
            // apart, so locating stops after about 36 × 5 s = 180 s. Only a result received after
            // this call counts; 0/0 and the -1 marker count as no fix.
            timeoutTask = new Runnable() {
                // Counts the re-posts; it lives in this Runnable, so each startLocationWithTimeout
                // call starts again from zero.
                int attempts = 0;

                @Override
                public void run() {
                    Log.d(tag, "run: ("+ latitude +","+ longitude +")"+ attempts);
                    if (lastUpdate == null || !lastUpdate.after(started)
                            || (latitude == 0 && longitude == 0)
                            || (latitude == -1 && longitude == -1)) {
                        if (attempts < 36) {
                            attempts++;
                            handler.postDelayed(this, 5000);
                            return;
                        }
                    }
                    // Locating stops as soon as a new valid fix arrives, or once all the
                    // checks are used up, which makes this a one-shot fix.
                    stopGetLocation();
                }

            };

            handler.post(timeoutTask);
        }

        /**
         * Stop trying to get a location.
         */
        public void stopGetLocation() {
            Log.d(tag, "stopGetLocation: stop定位");
            // Clearing locating first also ends the Baidu request chain, since the listener only
            // reposts restartTask while locating is true.
            locating = false;

            if (baiduLocation!=null){
                baiduLocation.stop();
            }

            if (handler!=null){
                if (restartTask!=null){
                    // restartTask is removed but kept, unlike in stopLocation, so a later
                    // startGetLocation can post it again.
                    handler.removeCallbacks(restartTask);
                }
            }

            // Google updates are removed but the engine is kept, so startGetLocation can request
            // them again.
            if (googleLocation!=null){
                if (googleListener!=null){
                    googleLocation.stopUpdates(googleListener);
                }
            }
        }
    }
}
