/*
 * Feeds NotificationService probe events the way BLEService broadcasts them, with action
 * com.EventRaise.abellstar. Events sent before the device list names the probe are checked for
 * what they become once setBleDevices supplies a nickname. In the foreground, with an activity
 * started, the screen callback receives the message and no system notification is posted. In the
 * background, with no activity, an odour event for a probe with its odour alert on is posted as a
 * notification titled with the nickname and the have_odor text.
 */
package com.telrivia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.telrivia.bean.Interface.IPhoneAndDeviceBean;
import com.telrivia.bean.PhoneAndDevicesBean;
import com.telrivia.bean.probleEventBean;
import com.telrivia.bean.probleSettingBean;
import com.telrivia.model.SharedPreferencesModel.SharedPreferencesModel;
import com.telrivia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    private static final String MAC = "A4:C1:38:00:00:01";
    private final Application app = RuntimeEnvironment.getApplication();

    private NotificationService.NotificationBinder start() {
        // The service is created and started, then bound directly by calling onBind on the
        // instance.
        NotificationService service = Robolectric.buildService(NotificationService.class).create().startCommand(0, 1).get();
        return (NotificationService.NotificationBinder) service.onBind(new Intent());
    }

    /** A probe's pee event, broadcast as BLEService does, before the device list names the probe. */
    private void pee(Date at) {
        // Uses the same yyyy-MM-dd HH:mm:ss text for the content's time and the event time.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(at);
        // Kind "P" with a value and fromvalue in its content; the id is null and the last flag is
        // false.
        probleEventBean event = new probleEventBean(null, MAC,
                "{\"time\":\"" + time + "\",\"value\":\"62\",\"fromvalue\":\"41\"}", time, "P", false);
        app.sendBroadcast(new Intent("com.EventRaise.abellstar").putExtra("data", event));
        // Idling delivers the broadcast to the service's receiver before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<IPhoneAndDeviceBean> probeNamed(String nickName) {
        PhoneAndDevicesBean probe = new PhoneAndDevicesBean();
        // The name is the MAC, which is how an event's mac is matched to this probe.
        probe.setName(MAC);
        probe.setNickName(nickName);
        return Collections.singletonList(probe);
    }

    @Test
    public void inTheForegroundTheScreenIsToldAndEventsOverAnHourOldAreDropped() {
        NotificationService.NotificationBinder binder = start();
        List<String> shown = new ArrayList<>();
        // Only the message is kept; titles and the pending flush are ignored.
        binder.setCallback(new NotificationService.NotificationSink() {
            @Override
            public void onNotify(String title, String time, String msg) {
                shown.add(msg);
            }

            @Override
            public void onPendingFlushed(List<String> pendingTitles, List<String> pendingMessages) {
            }
        });
        // A started activity puts the app in the foreground, which sends events to the callback
        // instead of the notification shade.
        Robolectric.buildActivity(Activity.class).create().start();

        // Two hours old, past the one-hour limit, so this event is expected to be dropped.
        pee(new Date(System.currentTimeMillis() - 2 * 60 * 60 * 1000));
        pee(new Date());
        // The device list arrives after both events, so the held events are handled only now that
        // the probe has a name.
        binder.setBleDevices(probeNamed("Leo"));

        // Of the two events, only the fresh one reaches the screen.
        assertEquals(1, shown.size());
        assertTrue(shown.get(0).contains("Leo"));
        // In the foreground, no notification with id 2 is posted.
        assertNull(shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getNotification(2));
    }

    /** In the background, an odour the user asked to hear of is posted under an odour title, not a poop one. */
    @Test
    public void anOdourIsPostedAsAnOdour() {
        NotificationService.NotificationBinder binder = start();
        // The constructor's remaining values are left at zero or false apart from the 80; the
        // odour alert is then switched on.
        probleSettingBean setting = new probleSettingBean(MAC, 0, false, 0, 0, 0, 0, 0, 80, 0);
        setting.setOdorAlert(true);
        // Stored under the MAC as its key, where the service looks the probe's setting up.
        new SharedPreferencesModel(app).putValue(MAC, setting, probleSettingBean.class);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        app.sendBroadcast(new Intent("com.EventRaise.abellstar").putExtra("data",
                new probleEventBean(null, MAC, "{\"time\":\"" + time + "\"}", time, "T", false)));
        shadowOf(Looper.getMainLooper()).idle();
        // No activity has been started in this test, so the app counts as in the background when
        // the probe gets its name.
        binder.setBleDevices(probeNamed("Leo"));

        List<android.app.Notification> posted = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getAllNotifications();
        // The title is the nickname followed by the have_odor text, as in "Leo" plus that string.
        assertTrue(posted.stream().anyMatch(n -> ("Leo" + app.getString(R.string.have_odor)).equals(n.extras.getString(android.app.Notification.EXTRA_TITLE))));
    }
}
