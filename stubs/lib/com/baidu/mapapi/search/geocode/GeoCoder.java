// Stand-in for the Baidu Search SDK's GeoCoder (the SDK is not served). A reverse lookup goes to
// the platform's Geocoder with the context given to SDKInitializer; its sub-locality (or locality)
// and thoroughfare become the district and street, handed to the listener on the main thread.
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
        try {
            List<Address> found = new Geocoder(SDKInitializer.getContext(), Locale.getDefault())
                    .getFromLocation(option.location.latitude, option.location.longitude, 1);
            if (found != null && !found.isEmpty()) {
                Address place = found.get(0);
                ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
                String district = place.getSubLocality() != null ? place.getSubLocality() : place.getLocality();
                if (district != null) detail.district = district;
                if (place.getThoroughfare() != null) detail.street = place.getThoroughfare();
                return new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, detail);
            }
        } catch (Exception e) {
            // an unreachable geocoder reads as no result
        }
        return new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
