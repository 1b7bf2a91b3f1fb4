/*
 * A Robolectric test of the application's start-up. It checks that each listed background service
 * was asked to start and that the database session exists. It then checks that starting and
 * stopping one activity moves the app into and out of the foreground, with one broadcast for each
 * change.
 */
package com.telrivia.APP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.telrivia.location.LocationService;
import com.telrivia.service.BLEGatewayService;
import com.telrivia.service.BLEService;
import com.telrivia.service.BackService;
import com.telrivia.service.CheckService;
import com.telrivia.service.MusicVibrateService;
import com.telrivia.service.NotificationService;
import com.telrivia.service.OutLineService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startStartsTheBackgroundServicesAndForegroundChangesAreBroadcast() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        ShadowApplication shadow = shadowOf(app);
        Set<String> started = new HashSet<>();
        // Drains the queue of started services into a set of class names, so their order doesn't
        // matter.
        for (Intent intent = shadow.getNextStartedService(); intent != null; intent = shadow.getNextStartedService()) {
            started.add(intent.getComponent().getClassName());
        }
        for (Class<?> service : Arrays.asList(BackService.class, BLEService.class, NotificationService.class,
                OutLineService.class, LocationService.class, CheckService.class, BLEGatewayService.class,
                MusicVibrateService.class)) {
            // The simple name in the message names the service that wasn't started.
            assertTrue(service.getSimpleName(), started.contains(service.getName()));
        }
        assertNotNull(app.getDaoSession().getUserbeanDao());
        // Before any activity has started, the app counts as being in the background.
        assertTrue(app.isAppInBackground());

        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).create().start();
        assertFalse(app.isAppInBackground());
        // A started activity becomes the app's top activity.
        assertEquals(screen.get(), app.getTopActivity());
        screen.stop();
        assertTrue(app.isAppInBackground());

        List<Intent> sent = shadow.getBroadcastIntents();
        // Exactly two broadcasts: one to the foreground and one back to the background, and
        // nothing else sent during start-up.
        assertEquals(2, sent.size());
        assertEquals("com.backgroundChange.abellstar", sent.get(0).getAction());
        // The default is the opposite of the expected value, so a missing extra fails the check
        // rather than passing.
        assertFalse(sent.get(0).getBooleanExtra("isBackground", true));
        // The second broadcast's action isn't checked, only its extra.
        assertTrue(sent.get(1).getBooleanExtra("isBackground", false));
    }
}
