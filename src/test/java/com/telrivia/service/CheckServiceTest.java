/*
 * Checks that CheckService counts ten-minute periods spent in the background into the "background"
 * preferences. The service reports and clears any count left from before when it is created. The
 * test then drives background changes by broadcast and advances the main looper in virtual time.
 */
package com.telrivia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CheckServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void background(boolean isBackground) {
        // Idling right after the send runs the receiver before the next assertion.
        app.sendBroadcast(new Intent("com.backgroundChange.abellstar").putExtra("isBackground", isBackground));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void countsTenMinutePeriodsInTheBackgroundUntilTheAppComesBack() throws Exception {
        SharedPreferences counter = app.getSharedPreferences("background", Context.MODE_PRIVATE);
        // commit writes synchronously, so the count is in place before the service is created.
        counter.edit().putInt("count", 5).commit();
        ServiceController<CheckService> check = Robolectric.buildService(CheckService.class).create();
        // the count left from before is reported once and the stored one starts over
        assertEquals(5, ((CheckService.LocalBinder) check.get().onBind(new Intent())).getCount());
        assertFalse(counter.contains("count"));

        background(true);
        // Going to the background starts the count at 0.
        assertEquals(0, counter.getInt("count", -1));
        shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MINUTES);
        // Twenty virtual minutes give two ten-minute periods, so the count is 2.
        assertEquals(2, counter.getInt("count", -1));

        // A real sleep is used because the three-second check reads the wall clock, not looper
        // time.
        Thread.sleep(3100); // coming back within 3 s of the start does not count
        background(false);
        assertFalse(counter.contains("count"));
        shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MINUTES);
        // Once the app is back, further looper time adds no count.
        assertFalse(counter.contains("count"));
        check.destroy();
    }
}
