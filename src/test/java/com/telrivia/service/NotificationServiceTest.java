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
        NotificationService service = Robolectric.buildService(NotificationService.class).create().startCommand(0, 1).get();
        return (NotificationService.NotificationBinder) service.onBind(new Intent());
    }

    /** A probe's pee event, broadcast as BLEService does, before the device list names the probe. */
    private void pee(Date at) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(at);
        probleEventBean event = new probleEventBean(null, MAC,
                "{\"time\":\"" + time + "\",\"value\":\"62\",\"fromvalue\":\"41\"}", time, "P", false);
        app.sendBroadcast(new Intent("com.EventRaise.abellstar").putExtra("data", event));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<IPhoneAndDeviceBean> probeNamed(String nickName) {
        PhoneAndDevicesBean probe = new PhoneAndDevicesBean();
        probe.setName(MAC);
        probe.setNickName(nickName);
        return Collections.singletonList(probe);
    }

    @Test
    public void inTheForegroundTheScreenIsToldAndEventsOverAnHourOldAreDropped() {
        NotificationService.NotificationBinder binder = start();
        List<String> shown = new ArrayList<>();
        binder.setCallback(new NotificationService.NotificationSink() {
            @Override
            public void onNotify(String title, String time, String msg) {
                shown.add(msg);
            }

            @Override
            public void onPendingFlushed(List<String> pendingTitles, List<String> pendingMessages) {
            }
        });
        Robolectric.buildActivity(Activity.class).create().start();

        pee(new Date(System.currentTimeMillis() - 2 * 60 * 60 * 1000));
        pee(new Date());
        binder.setBleDevices(probeNamed("Leo"));

        assertEquals(1, shown.size());
        assertTrue(shown.get(0).contains("Leo"));
        assertNull(shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getNotification(2));
    }
}
