/*
 * Wraps a Baidu LocationClient that is given a cached default option set, and lets callers
 * register listeners, swap options and start or stop positioning. start starts the client when
 * needed and then asks for one location, so each call acts as a fresh request. setOption stops a
 * running client before applying the new options and does not restart it, so start must be called
 * again afterwards to resume.
 */
package com.telrivia.location;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 挂载百度的定位服务
 *
 */

public class BaiduLocation {
    private LocationClient client = null;
    private LocationClientOption option;

    /**
     * Guards client creation, start and stop; it belongs to each instance, so it only orders calls
     * made on the same object.
     */
    private Object lock = new Object();

    public BaiduLocation(Context context) {
        synchronized (lock) {
            if (client == null) {
                client = new LocationClient(context);
                // The default option is applied as soon as the client exists, so a client built
                // here never runs without options.
                client.setLocOption(createDefaultOption());
            }
        }
    }

    /**
     * Returns false only for a null listener; any other listener is handed to the client and true
     * is returned.
     */
    public boolean registerListener(BDLocationListener listener) {
        boolean isSuccess = false;
        if (listener != null) {
            client.registerLocationListener(listener);
            isSuccess = true;
        }
        return isSuccess;
    }

    public void unregisterListener(BDLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    public void stop() {
        synchronized (lock) {
            if (client != null && client.isStarted()) {
                client.stop();
            }
        }
    }

    public boolean setOption(LocationClientOption option) {
        boolean isSuccess = false;
        if (option != null) {
            // A running client is stopped here and left stopped, so the caller must call start to
            // resume with the new option.
            if (client.isStarted()) {
                client.stop();
            }
            client.setLocOption(option);
            isSuccess = true;
        }
        return isSuccess;
    }

    public void start() {
        synchronized (lock) {
            // The start check keeps an already started client from being started twice, while the
            // request below runs on every call, so each call asks for a new location.
            if (client != null && !client.isStarted()) {
                Log.d("BaiduLocation", "start: 开启定位！");
                client.start();
            }
            Log.d("BaiduLocation", "start: 请求定位");
            client.requestLocation();
        }
    }

    /**
     * 创建定位参数
     * @return 默认的定位参数
     */
    public LocationClientOption createDefaultOption() {
        // The option is built once and kept in the field, so every call on this instance returns
        // the same object and later changes to it are seen by anyone holding it.
        if (option == null) {
            option = new LocationClientOption();
            // 打开GPS
            option.setOpenGps(true);
            // 高精度定位模式：这种定位模式下，会同时使用网络定位和GPS定位，优先返回最高精度的定位结果；
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            // 设置发起定位请求时间间隔
            option.setScanSpan(0);
            // 设置需要地址信息
            option.setIsNeedAddress(true);
            // 设置需要位置描述
            option.setIsNeedLocationDescribe(true);
            // 设置不需要设备方向结果
            option.setNeedDeviceDirect(false);
            // 设置GPS有效时不按照1S1次频率输出GPS结果
            option.setLocationNotify(false);
            // 定位SDK内部是一个service，并放到了独立进程。
            option.setIgnoreKillProcess(true);
            // 设置需要位置描述
            option.setIsNeedLocationDescribe(true);
            // 需要POI结果，可以在 BDLocation 中获取POI结果
            option.setIsNeedLocationPoiList(true);
            // 设置不忽略缓存异常
            option.SetIgnoreCacheException(false);
        }
        return option;
    }
}
