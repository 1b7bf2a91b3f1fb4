package com.telrivia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.os.IBinder;
import android.os.Looper;
import android.widget.EditText;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telrivia.R;
import com.telrivia.activity.G1WifiSettingActivity;
import com.telrivia.bean.AutoFindDeviceBean;
import com.telrivia.bean.Interface.IPhoneAndDeviceBean;
import com.telrivia.bean.PhoneAndDevicesBean;
import com.telrivia.bean.probleEventBean;
import com.telrivia.bean.probleSettingBean;
import com.telrivia.bean.userbean;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.devices.E1Probe;
import com.telrivia.model.SharedPreferencesModel.SharedPreferencesModel;
import com.telrivia.devices.G1Gateway;
import com.telrivia.standin.StandInServer;
import com.telrivia.standin.Store;

import common.manager.cache.DeviceCacheManager;
import core.session.UserSession;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** B1, B7 and J25 (an E1 probe over BLE), and J9, J19 and J36's BLE side (a G1 gateway found, and given Wi-Fi over BluFi), against the device stand-ins. */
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

    @After
    public void stopServices() {
        RunningServices.stopAll();
    }

    private void run(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Runs the main looper until the condition holds (server replies come from OkHttp's threads). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }

    @SuppressWarnings("unchecked")
    private static <T> T stored(String field) throws Exception {
        Field f = Store.class.getDeclaredField(field);
        f.setAccessible(true);
        return (T) f.get(server.store);
    }

    private List<Intent> broadcasts(String action) {
        List<Intent> found = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) found.add(intent);
        }
        return found;
    }

    /** A probe in the user's device list, as the list sync leaves it. */
    private E1Probe listedProbe() {
        E1Probe probe = new E1Probe(PROBE);
        PhoneAndDevicesBean device = new PhoneAndDevicesBean();
        device.setName(PROBE);
        device.setOwner("tester");
        device.setIsStool(0);
        DeviceCacheManager.getInstance().saveDevices(app, "b1", Collections.<IPhoneAndDeviceBean>singletonList(device));
        app.sendBroadcast(new Intent("com.DeviceListChange.abellstar").setPackage(app.getPackageName()));
        run(1);
        return probe;
    }

    @Test
    public void aListedProbeSeenInTheScanIsConnectedAndItsReadingsAndEventsArrive() {
        E1Probe probe = listedProbe();
        BLEService.BleBinder binder = (BLEService.BleBinder) binders.get(BLEService.class);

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
    public void aGatewayIsGivenTheWifiNetworkOverBluFiAndReportsJoiningIt() throws Exception {
        G1Gateway gateway = new G1Gateway(GATEWAY);
        // the gateway is not online, so a network added on its Wi-Fi page goes to it over BluFi
        G1WifiSettingActivity screen = Robolectric.buildActivity(G1WifiSettingActivity.class, new Intent().putExtra("mac", GATEWAY)).setup().get();
        SwipeRefreshLayout list = screen.findViewById(R.id.swipeRefreshLayout);
        await(() -> !list.isRefreshing());
        screen.findViewById(R.id.tv_add).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.et_wifiname)).setText("HomeNet");
        ((EditText) add.findViewById(R.id.et_password)).setText("pw-4567");
        run(1); // ButterKnife takes one click per frame
        add.findViewById(R.id.tv_ok).performClick();
        run(6);

        assertEquals(2, gateway.opMode);
        assertEquals("HomeNet", gateway.ssid);
        assertEquals("pw-4567", gateway.password);
        List<Intent> states = broadcasts("com.BleGatewayStateChange.abellstar");
        assertEquals(10, states.get(states.size() - 1).getIntExtra("code", 0));
    }

    /** B7: a listed probe set to warn when lost raises the lost event once it drops out of reach. */
    @Test
    public void aProbeThatDropsOutOfReachRaisesTheLostEvent() {
        Robolectric.buildActivity(Activity.class).setup(); // the app in front: no warning while the probe's settings are open
        E1Probe probe = listedProbe();
        new SharedPreferencesModel(app).putValue(PROBE, new probleSettingBean(PROBE, 0, true, 0, 0, 0, 0, 0, 80, 0), probleSettingBean.class);
        probe.advertise();
        run(20);
        assertTrue(probe.isConnected());

        probe.disconnect();
        run(20);
        List<Intent> events = broadcasts("com.EventRaise.abellstar");
        assertEquals("L", ((probleEventBean) events.get(events.size() - 1).getSerializableExtra("data")).getKind());
    }

    /** J25: each odor reading the probe sends is kept, and sent to the server as test data with the next one. */
    @Test
    public void theProbesOdorReadingsAreUploadedAsTestData() throws Exception {
        E1Probe probe = listedProbe();
        probe.advertise();
        run(3);
        probe.sendOdor(1024, 900);
        await(() -> !new DbModelImpl().getAllDeviceTestData().isEmpty());
        probe.sendOdor(1000, 900);

        List<Store.J> testData = stored("testData");
        await(() -> testData.stream().anyMatch(d -> PROBE.equals(d.s("mac")) && "tester".equals(d.s("account"))
                && "00000000048403".equals(d.s("msg"))));
    }

    /** J9: a gateway whose button was pressed is offered for binding while the phone scans. */
    @Test
    public void aGatewayWhoseButtonWasPressedIsOffered() throws Exception {
        G1Gateway gateway = new G1Gateway(GATEWAY);
        run(1);
        gateway.advertise();
        await(() -> !broadcasts("com.FoundDeviceHadClick.abellstar").isEmpty());
        AutoFindDeviceBean found = (AutoFindDeviceBean) broadcasts("com.FoundDeviceHadClick.abellstar").get(0).getSerializableExtra("bean");
        assertEquals(GATEWAY, found.getMac());
        assertEquals(1, found.getType());
    }

    /** J19: a new gateway is given the phone's Wi-Fi over BluFi, told the account, and bound to it on the server. */
    @Test
    public void aNewGatewayJoinsThePhonesWifiAndIsBound() throws Exception {
        G1Gateway gateway = new G1Gateway(GATEWAY);
        BLEGatewayService.GatewayBinder binder = (BLEGatewayService.GatewayBinder) binders.get(BLEGatewayService.class);

        binder.connectAndConfigure(GATEWAY, new WifiInfo.Builder().setSsid("HomeNet".getBytes()).build(), "pw-4567");
        await(() -> broadcasts("com.BleGatewayStateChange.abellstar").stream().anyMatch(state -> state.getIntExtra("code", 0) == 6));

        assertEquals(1, gateway.opMode);
        assertEquals("HomeNet", gateway.ssid);
        assertEquals("pw-4567", gateway.password);
        assertEquals("tester", gateway.account);
        assertEquals("tester", BleJobsTest.<Map<String, Store.J>>stored("g1s").get(GATEWAY).s("owner"));
    }
}
