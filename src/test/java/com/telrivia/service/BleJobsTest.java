package com.telrivia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.os.IBinder;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telrivia.R;
import com.telrivia.activity.G1WifiSettingActivity;
import com.telrivia.activity.MainActivity;
import com.telrivia.activity.ScreenJobs;
import com.telrivia.bean.probleEventBean;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.devices.E1Probe;
import com.telrivia.devices.G1Gateway;
import com.telrivia.standin.StandInServer;
import com.telrivia.standin.Store;
import com.telrivia.wedgit.jxchen.bleGatewayDialog.FoundClickFlagDeviceDialog;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The diaper-usage reminder, a found probe bound, an E1 probe over BLE, and the BLE side of a G1 gateway given Wi-Fi over BluFi, against the device stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class BleJobsTest {
    static final String PROBE = "C0:00:00:00:00:01", GATEWAY = "C0:00:00:00:00:02", NEW_PROBE = "C0:00:00:00:00:03";
    Application app;
    Map<Class<?>, IBinder> binders;
    static StandInServer server;
    MainActivity main;

    @BeforeClass
    public static void startServer() throws IOException {
        server = RunningServices.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // a fresh server each test, where the account's baby has the probe
        server.stop();
        server = RunningServices.startServer();
        binders = RunningServices.bindAll(app);
        ScreenJobs.baby("tester", "Ada", PROBE);
        main = ScreenJobs.signIn("tester").get();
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

    /** The probe, once the home page has listed it from the server. */
    private E1Probe listedProbe() throws InterruptedException {
        RecyclerView list = main.findViewById(R.id.myDevicelistView);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        return new E1Probe(PROBE);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text takes its real width on the home card
    public void aListedProbeSeenInTheScanIsConnectedAndItsReadingsAndEventsArrive() throws Exception {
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
        // The home card shows the probe's whole battery percentage, on one line
        android.widget.TextView battery = ((RecyclerView) main.findViewById(R.id.myDevicelistView)).getChildAt(0).findViewById(R.id.batteryText);
        await(() -> "80%".contentEquals(battery.getText()) && battery.getLayout() != null);
        assertEquals(1, battery.getLineCount());

        Calendar now = Calendar.getInstance();
        probe.event(10, 400, now);
        probe.event(11, 700, now);
        run(1);
        List<Intent> events = broadcasts("com.EventRaise.abellstar");
        assertEquals(1, events.size());
        probleEventBean pee = (probleEventBean) events.get(0).getSerializableExtra("data");
        assertEquals(PROBE + " P", pee.getMac() + " " + pee.getKind());

        // After the pee, the wet diaper's humidity raises the diaper-usage reminder
        probe.sendReading(22.5, 90);
        run(4);
        events = broadcasts("com.EventRaise.abellstar");
        assertEquals("NC", ((probleEventBean) events.get(events.size() - 1).getSerializableExtra("data")).getKind());

        // once the service ends, its anti-loss watch, usage reminder and location log listen no more
        RunningServices.stopAll();
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .noneMatch(r -> r.getBroadcastReceiver().getClass().getName().matches("com.tool.dataTool.(rssiTool|nowUsageTool|dataTool).*")));
    }

    /** A reading that ends at the humidity, without the odor byte, is taken as the probe's temperature and humidity. */
    @Test
    public void aReadingWithoutTheOdorByteIsTaken() throws Exception {
        E1Probe probe = listedProbe();
        BLEService.BleBinder binder = (BLEService.BleBinder) binders.get(BLEService.class);
        probe.odorByte = false;
        probe.advertise();
        run(3);
        probe.sendReading(22.5, 60);
        run(1);
        assertEquals(22.5f, binder.refreshDevices().get(PROBE).getTemp(), 0.01f);
        assertEquals(60f, binder.refreshDevices().get(PROBE).getHum(), 0.01f);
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

    /** The probe's ventilate reports reach the server: smart learning is saved at connect, changed with the mode, deleted when breathing is off. */
    @Test
    public void theProbesVentilateReportsReachTheServer() throws Exception {
        E1Probe probe = listedProbe();
        BLEService.BleBinder binder = (BLEService.BleBinder) binders.get(BLEService.class);
        probe.advertise();
        Map<String, String> smart = stored("smartVentilate");
        await(() -> "M1".equals(smart.get(PROBE)));

        probe.mode = 1;
        binder.requestCurrentMode(PROBE);
        await(() -> "M2".equals(smart.get(PROBE)));
        probe.breathable = 0;
        binder.requestCurrentMode(PROBE);
        await(() -> !smart.containsKey(PROBE));
    }

    /** Each odor reading the probe sends is kept, and sent to the server as test data with the next one; its events go there as test events. */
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
        probe.event(11, 700, Calendar.getInstance());
        List<Store.J> testEvents = stored("testEvents");
        await(() -> testEvents.stream().anyMatch(e -> PROBE.equals(e.s("mac")) && "tester".equals(e.s("account")) && "P".equals(e.s("kind"))));
    }

    /** A new probe whose button was pressed is offered on the main screen, and bound to the current baby under the name given. */
    @Test
    public void aProbeWhoseButtonWasPressedIsOfferedAndBound() throws Exception {
        E1Probe probe = new E1Probe(NEW_PROBE);
        probe.clicked = true;
        run(1);
        probe.advertise();
        await(() -> ShadowDialog.getLatestDialog() instanceof FoundClickFlagDeviceDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_add).performClick();
        await(() -> ScreenJobs.latestDialog().findViewById(R.id.editcameraname) != null);
        ((EditText) ScreenJobs.latestDialog().findViewById(R.id.editcameraname)).setText("Cot");
        ScreenJobs.press(DialogInterface.BUTTON_POSITIVE);
        Map<String, Store.J> devices = stored("devices");
        await(() -> devices.containsKey(NEW_PROBE));
        assertEquals("Cot", devices.get(NEW_PROBE).s("nickName"));
        assertEquals(ScreenJobs.babyId(), devices.get(NEW_PROBE).s("babyId"));
    }

    /** A new gateway is given the phone's Wi-Fi over BluFi, told the account, and bound to it on the server. */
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
