// Stand-in for the Baidu Search SDK's GeoCoder (the SDK is not served). A reverse lookup goes to
// the platform's Geocoder with the context given to SDKInitializer; its sub-locality (or locality)
// and thoroughfare become the district and street, or, where it names no place, the coordinates
// become the street. The result reaches the listener on the main thread.
package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;
import java.util.Locale;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        handler.post(() -> {
            if (listener != null) listener.onGetReverseGeoCodeResult(lookUp(option));
        });
        return true;
    }

    private ReverseGeoCodeResult lookUp(ReverseGeoCodeOption option) {
        ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
        try {
            List<Address> found = new Geocoder(SDKInitializer.getContext(), Locale.getDefault())
                    .getFromLocation(option.location.latitude, option.location.longitude, 1);
            if (found != null && !found.isEmpty()) {
                Address place = found.get(0);
                String district = place.getSubLocality() != null ? place.getSubLocality() : place.getLocality();
                if (district != null) detail.district = district;
                if (place.getThoroughfare() != null) detail.street = place.getThoroughfare();
            }
        } catch (Exception e) {
            // no platform geocoder here
        }
        if (detail.district.isEmpty() && detail.street.isEmpty()) {
            // a place no geocoder names is given by its coordinates
            detail.street = String.format(Locale.ROOT, "%.5f, %.5f", option.location.latitude, option.location.longitude);
        }
        return new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, detail);
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
