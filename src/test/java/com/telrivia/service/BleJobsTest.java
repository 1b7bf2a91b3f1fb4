package com.telrivia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.telrivia.bean.Interface.IPhoneAndDeviceBean;
import com.telrivia.bean.PhoneAndDevicesBean;
import com.telrivia.bean.probleEventBean;
import com.telrivia.bean.userbean;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.devices.E1Probe;
import com.telrivia.devices.G1Gateway;
import com.telrivia.standin.StandInServer;

import common.manager.cache.DeviceCacheManager;
import core.session.UserSession;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** B1 (E1 probe over BLE) and J36's BluFi path (G1 Wi-Fi over BLE), against the device stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class BleJobsTest {
    static final String PROBE = "C0:00:00:00:00:01", GATEWAY = "C0:00:00:00:00:02";
    Application app;
    Map<Class<?>, IBinder> binders;
    static StandInServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = RunningServices.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        userbean user = new userbean(null, "tester", "Tester", "secret", new Date(), true, "1", "b1", "");
        new DbModelImpl().updateUser(user);
        UserSession.getInstance().setUser(user);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        binders = RunningServices.bindAll(app);
    }

    private void run(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private List<Intent> broadcasts(String action) {
        List<Intent> found = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) found.add(intent);
        }
        return found;
    }

    @Test
    public void aListedProbeSeenInTheScanIsConnectedAndItsReadingsAndEventsArrive() {
        E1Probe probe = new E1Probe(PROBE);
        PhoneAndDevicesBean device = new PhoneAndDevicesBean();
        device.setName(PROBE);
        device.setOwner("tester");
        device.setIsStool(0); // as the device-list sync stores it
        DeviceCacheManager.getInstance().saveDevices(app, "b1", Collections.<IPhoneAndDeviceBean>singletonList(device));
        BLEService.BleBinder binder = (BLEService.BleBinder) binders.get(BLEService.class);
        app.sendBroadcast(new Intent("com.DeviceListChange.abellstar").setPackage(app.getPackageName()));
        run(1);

        probe.advertise();
        run(3);
        assertTrue(probe.isConnected());
        assertEquals(2, binder.getConnectState(PROBE));
        assertNotNull(probe.clock);
        assertTrue(broadcasts("com.BLECONNECTSTATEBroadcast.abellstar").get(0).getStringExtra("data").contains("\"type\":2"));

        probe.sendReading(22.5, 60);
        run(1);
        assertEquals(22.5f, binder.refreshDevices().get(PROBE).getTemp(), 0.01f);
        assertEquals(60f, binder.refreshDevices().get(PROBE).getHum(), 0.01f);

        Calendar now = Calendar.getInstance();
        probe.event(10, 400, now);
        probe.event(11, 700, now);
        run(1);
        List<Intent> events = broadcasts("com.EventRaise.abellstar");
        assertEquals(1, events.size());
        assertEquals(PROBE, ((probleEventBean) events.get(0).getSerializableExtra("data")).getMac());
    }

    @Test
    public void aGatewayIsGivenTheWifiNetworkOverBluFiAndReportsJoiningIt() {
        G1Gateway gateway = new G1Gateway(GATEWAY);
        BLEGatewayService.GatewayBinder binder = (BLEGatewayService.GatewayBinder) binders.get(BLEGatewayService.class);

        binder.connectWithPassword(GATEWAY, "pw-4567", "HomeNet");
        run(6);

        assertEquals(2, gateway.opMode);
        assertEquals("HomeNet", gateway.ssid);
        assertEquals("pw-4567", gateway.password);
        List<Intent> states = broadcasts("com.BleGatewayStateChange.abellstar");
        assertEquals(10, states.get(states.size() - 1).getIntExtra("code", 0));
    }
}
