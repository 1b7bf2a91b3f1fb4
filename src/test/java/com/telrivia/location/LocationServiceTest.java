/*
 * Runs LocationService through one fix under Robolectric. A last-known network location is planted
 * in the shadow LocationManager, and the service is created and bound directly through onBind. Its
 * binder then starts locating, and the main looper is advanced in virtual time: first so the fix
 * is broadcast and its place looked up, then further so the timeout ends locating on its own.
 */
package com.telrivia.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aFixIsBroadcastAndItsPlaceLookedUpThenLocatingStops() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        // The planted location is the only one the shadow manager holds for the network provider,
        // so the asserted coordinates can only come from it.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);

        LocationService.LocationBinder binder = (LocationService.LocationBinder)
                Robolectric.buildService(LocationService.class).create().get().onBind(new Intent());
        binder.startLocationWithTimeout();
        assertTrue(binder.isLocating());
        // Two seconds of virtual looper time let the posted work run, without waiting in real
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The newest broadcast is taken, since the app's list keeps every intent sent so far.
        Intent fix = sent.get(sent.size() - 1);
        assertEquals("com.LoctionBroadcast.abellstar", fix.getAction());
        assertEquals(31.2304, fix.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(121.4737, fix.getDoubleExtra("lontitude", 0), 1e-9);
        assertEquals(31.2304, binder.getLatitude(), 1e-9);
        // The address is the coordinates written to five decimals, so 31.2304 becomes 31.23040.
        assertEquals("31.23040, 121.47370", binder.getAddress());

        // Eight virtual seconds after the start, locating has stopped with no stop call made.
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        assertFalse(binder.isLocating());
    }
}
