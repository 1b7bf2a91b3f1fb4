/*
 * Requests platform location updates from the network provider for a given listener and removes
 * them again, checking the fine location permission before each request.
 */
package com.telrivia.location;

import android.Manifest;
import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

/**
 * 作用为定位服务的类
 *
 */

public class GoogleLocation {
    private Context context;
    private LocationManager manager = null;

    public GoogleLocation(Context context) {
        this.context = context;
        if (manager == null) {
            manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
    }

    public boolean startUpdates(LocationListener listener, int minTimeMS, float minDistanceM) {
        boolean isSuccess = false;
        if (listener != null) {
            // 0 is PackageManager.PERMISSION_GRANTED; without fine location permission nothing is
            // requested and false is returned, so callers see the failure only through the result.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == 0) {
                manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTimeMS, minDistanceM, listener);
                isSuccess = true;
            }
        }
        return isSuccess;
    }

    public void stopUpdates(LocationListener listener) {
        if (manager != null) {
            manager.removeUpdates(listener);
        }
    }
}
