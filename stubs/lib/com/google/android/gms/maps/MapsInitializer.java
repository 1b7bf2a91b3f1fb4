// Stand-in for Google Maps' MapsInitializer (play-services-maps is not on Maven Central). Maps are
// not rendered here and this host has no Google Play services, so initialising always reports them
// missing (code 1, SERVICE_MISSING): the app then falls back to its other map.
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static void initialize(Context context) throws GooglePlayServicesNotAvailableException {
        throw new GooglePlayServicesNotAvailableException(1);
    }
}
