// Stand-in for the Baidu Location SDK's LocationClient (the SDK is not served). A requested fix is
// the platform's last known location (GPS first when the option opens GPS, then network), handed
// to the listeners on the main thread; with none, the listeners get a TypeServerError result.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public void requestLocation() {
        if (!started) return;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        int type = BDLocation.TypeGpsLocation;
        try {
            if (option.openGps) last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last == null) {
                last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                type = BDLocation.TypeNetWorkLocation;
            }
        } catch (SecurityException e) {
            last = null;
        }
        BDLocation fix = last == null ? new BDLocation(BDLocation.TypeServerError, 0, 0)
                : new BDLocation(type, last.getLatitude(), last.getLongitude());
        handler.post(() -> {
            for (BDLocationListener listener : listeners) listener.onReceiveLocation(fix);
        });
    }
}
