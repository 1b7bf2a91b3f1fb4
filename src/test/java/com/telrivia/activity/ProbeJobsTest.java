package com.telrivia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrivia.R;
import com.telrivia.bean.EventDialogBean;
import com.telrivia.bean.PhoneAndDevicesBean;
import com.telrivia.bean.probleEventBean;
import com.telrivia.bean.probleNormalDataBean;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.fragment.MissEventFragment;
import com.telrivia.devices.E1Probe;
import com.telrivia.fragment.PendingConfirmEventFragment;
import com.telrivia.fragment.probleDataForWeekFragment;
import com.telrivia.service.MusicVibrateService;
import com.telrivia.service.RunningServices;
import com.telrivia.standin.StandInServer;
import com.telrivia.standin.Store;
import com.telrivia.wedgit.jxchen.EventDialog;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The E1 probe's screens, each job begun where a user begins it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProbeJobsTest {
    private static final String USER = "nina";
    private static final String MAC = "A4:C1:38:00:00:07";
    private static StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private final DbModelImpl db = new DbModelImpl();
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    @BeforeClass
    public static void startServer() throws IOException {
        server = RunningServices.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private ActivityController<MainActivity> main;

    @Before
    public void signIn() throws Exception {
        // a fresh server each test: what one test leaves there would show on another's screens
        server.stop();
        server = RunningServices.startServer();
        RunningServices.bindAll(app);
        ScreenJobs.baby(USER, "Mia", MAC);
        main = ScreenJobs.signIn(USER);
    }

    @After
    public void stopServices() {
        // this runs the looper too: ButterKnife takes taps again only then, and a test that ends on a tap must not leave them off
        RunningServices.stopAll();
    }

    private static PhoneAndDevicesBean probe() {
        return new PhoneAndDevicesBean(null, USER, MAC, "Nappy", "1", "diaper", "0", "0", "", "0", "", 1, 0, 0, 0, 0, ScreenJobs.babyId());
    }

    /** Runs the main looper, 200 ms at a time, until the condition holds (replies come from OkHttp's threads). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertTrue(condition.getAsBoolean());
    }


    @SuppressWarnings("unchecked")
    private static <T> T stored(String field) throws Exception {
        Field f = Store.class.getDeclaredField(field);
        f.setAccessible(true);
        return (T) f.get(server.store);
    }

    private static <T> T find(FragmentManager fragments, Class<T> type) {
        for (Fragment f : fragments.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    private Intent dashboard() {
        return new Intent(app, ProbleActivity.class).putExtra("PhoneAndDevicesBean", probe()).putExtra("type", 0);
    }

    private static int rows(View list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) list).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The user's probe as the home page lists it, found by the phone's scan and connected. */
    private ActivityController<MainActivity> listAndConnect(E1Probe probe) throws Exception {
        await(() -> {
            probe.advertise();
            return probe.isConnected();
        });
        return main;
    }

    /** Taps the listed probe: its dashboard opens. */
    private static ProbleActivity open(ActivityController<MainActivity> home) throws InterruptedException {
        RecyclerView list = ScreenJobs.rows(home.get().findViewById(R.id.myDevicelistView));
        await(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.cardView).performClick();
        return Robolectric.buildActivity(ProbleActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup().get();
    }

    /** Turns the dashboard to one of its tabs. */
    private static void tab(ProbleActivity screen, int tab) {
        screen.<RadioGroup>findViewById(R.id.tab_menu2).check(tab);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Calendar minutesAgo(int minutes) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.MINUTE, -minutes);
        return time;
    }

    /** The dashboard counts the pees and poops the probe reports. */
    @Test
    public void theDashboardCountsTheProbesEvents() throws Exception {
        E1Probe probe = new E1Probe(MAC);
        ProbleActivity screen = open(listAndConnect(probe));
        probe.event(10, 400, minutesAgo(3));
        probe.event(11, 700, minutesAgo(2));
        probe.event(18, 0, minutesAgo(1));
        TextView pees = screen.findViewById(R.id.imageView2);
        TextView poops = screen.findViewById(R.id.textViewStoolTime);
        await(() -> "1".contentEquals(pees.getText()) && "1".contentEquals(poops.getText()));
    }

    /** The data tab's week chart counts the probe's events by kind as they come. */
    @Test
    public void theWeekChartCountsTheProbesEvents() throws Exception {
        E1Probe probe = new E1Probe(MAC);
        ProbleActivity screen = open(listAndConnect(probe));
        tab(screen, R.id.radioButtonData);
        probleDataForWeekFragment week = find(screen.getSupportFragmentManager(), probleDataForWeekFragment.class);
        probe.event(11, 700, minutesAgo(3));
        probe.event(11, 800, minutesAgo(2));
        probe.event(13, 200, minutesAgo(1));
        TextView pees = week.getView().findViewById(R.id.textViewPeeTimeCount);
        TextView changes = week.getView().findViewById(R.id.textViewDiaperTimeCount);
        await(() -> "2".contentEquals(pees.getText()) && "1".contentEquals(changes.getText()));
    }

    /** An event the probe reports while the app is open rises in the alert dialog, with its sound. */
    @Test
    public void anEventRisesInTheAlertDialogWithItsSound() throws Exception {
        E1Probe probe = new E1Probe(MAC);
        open(listAndConnect(probe));
        probe.event(11, 700, minutesAgo(1));
        await(() -> ShadowDialog.getLatestDialog() instanceof EventDialog && ShadowDialog.getLatestDialog().isShowing());
        List<EventDialogBean> shown = ((EventDialog) ShadowDialog.getLatestDialog()).getEvents();
        assertTrue(shown.get(shown.size() - 1).getMsg().contains("Mia"));
        boolean played = false;
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            played |= MusicVibrateService.class.getName().equals(started.getComponent().getClassName()) && started.getBooleanExtra("isplay", false);
        }
        assertTrue(played);
    }

    /** An event that comes while one from over 24.8 days before is still in the alert dialog is listed above it. */
    @Test
    @Config(instrumentedPackages = "com.telrivia.bean.EventDialogBean") // its arrival stamp reads the test's clock
    public void aNewerEventIsListedAboveAnOlderOneInTheAlertDialog() throws Exception {
        E1Probe probe = new E1Probe(MAC);
        open(listAndConnect(probe));
        probe.event(11, 700, minutesAgo(1));
        await(() -> ShadowDialog.getLatestDialog() instanceof EventDialog && ShadowDialog.getLatestDialog().isShowing());
        List<EventDialogBean> shown = ((EventDialog) ShadowDialog.getLatestDialog()).getEvents();
        ShadowSystemClock.advanceBy(Duration.ofDays(25)); // the first is still not acknowledged
        probe.event(11, 800, minutesAgo(0));
        await(() -> shown.size() == 2);
        assertTrue(shown.get(0).getMsg(), shown.get(0).getMsg().contains("80.0%RH"));
    }

    /** In the background an event is posted as an alert under the probe's name; its tap opens the app and clears it. */
    @Test
    public void inTheBackgroundAnEventIsAnAlertWhoseTapOpensTheApp() throws Exception {
        E1Probe probe = new E1Probe(MAC);
        listAndConnect(probe).pause().stop();
        probe.event(18, 0, minutesAgo(1));
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        Notification[] alert = new Notification[1];
        await(() -> (alert[0] = shadowOf(notifications).getAllNotifications().stream()
                .filter(n -> n.extras.getString(Notification.EXTRA_TITLE, "").startsWith("Mia")).findFirst().orElse(null)) != null);
        assertTrue(alert[0].extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("Mia"));

        Intent tap = shadowOf(alert[0].contentIntent).getSavedIntent();
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class, tap).setup().get();
        assertNull(shadowOf(notifications).getNotification(tap.getIntExtra("notifyId", -1)));
        assertEquals(MainActivity.class.getName(), shadowOf(startup).getNextStartedActivity().getComponent().getClassName());
    }

    /** With its warning switched on in the location tab, the probe dropping out of reach raises the lost event. */
    @Test
    public void aProbeSetToWarnWhenLostRaisesTheLostEventOutOfReach() throws Exception {
        E1Probe probe = new E1Probe(MAC);
        ProbleActivity screen = open(listAndConnect(probe));
        tab(screen, R.id.radioButtonLocation);
        screen.findViewById(R.id.switch_view).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20)); // the phone reads the probe's signal while it is near
        probe.disconnect();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        await(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(sent -> "com.EventRaise.abellstar".equals(sent.getAction())
                && "L".equals(((probleEventBean) sent.getSerializableExtra("data")).getKind())));
    }

    /** The location tab's history lists the places the phone saw the probe today. */
    @Test
    public void theLocationHistoryListsTodaysPlaces() throws Exception {
        db.insertNormalData(new probleNormalDataBean(null, MAC, 36f, 50f, 31.23, 121.47, new Date(), "Park Road", 0));
        db.insertNormalData(new probleNormalDataBean(null, MAC, 36f, 50f, 31.24, 121.48, new Date(), "Lake Road", 0));
        ProbleActivity screen = Robolectric.buildActivity(ProbleActivity.class, dashboard()).setup().get();
        tab(screen, R.id.radioButtonLocation);
        screen.findViewById(R.id.RelativeLayoutHistoryLocation).performClick();
        assertEquals(2, rows(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerViewLocation)));
    }

    /** The message icon lists the events the probe noted. */
    @Test
    public void theMessageListShowsTheProbesEvents() throws Exception {
        E1Probe probe = new E1Probe(MAC);
        ProbleActivity dashboard = open(listAndConnect(probe));
        dashboard.onWindowFocusChanged(true); // the message icon is set up with the focus
        Calendar pee = minutesAgo(2);
        probe.event(11, 700, pee);
        probe.event(13, 200, minutesAgo(1));
        await(() -> db.getEvents(MAC).size() == 2);
        dashboard.<Toolbar>findViewById(R.id.toolbar).getMenu().findItem(R.id.message_icon).getActionView().performClick();
        ProbleMessageActivity screen = Robolectric.buildActivity(ProbleMessageActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerViewMessage);
        assertEquals(2, rows(list));
        String wet = app.getString(R.string.pee_msg, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(pee.getTime()), "Mia", "", "70.0%RH");
        boolean worded = false;
        for (int i = 0; i < list.getChildCount(); i++) {
            worded |= wet.contentEquals(list.getChildAt(i).<TextView>findViewById(R.id.textViewMessageDetail).getText());
        }
        assertTrue(wet, worded);
    }

    /** A poop the probe reported is marked as wrong from the dashboard's report button. */
    @Test
    public void aReportedPoopIsMarkedInaccurate() throws Exception {
        E1Probe probe = new E1Probe(MAC);
        ProbleActivity screen = open(listAndConnect(probe));
        Calendar poop = minutesAgo(1);
        probe.event(18, 0, poop);
        String poopTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(poop.getTime());
        // the poop is kept to be asked about, and the server says the probe is in no tester plan
        await(() -> db.getConfirmEvent(USER, MAC) != null && UserSession.getInstance().getJoinState(MAC) == 0);
        screen.findViewById(R.id.imageView_report_stool).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next tap only once the looper runs
        Dialog report = ShadowDialog.getLatestDialog();
        report.findViewById(R.id.radioButton_inaccurate).performClick();
        report.findViewById(R.id.btn_report).performClick();

        List<Store.J> inaccurate = stored("inaccurate");
        await(() -> inaccurate.stream().anyMatch(e -> MAC.equals(e.s("mac")) && poopTime.equals(e.s("poopTime"))));
    }

    /** Taps the listed probe, then its dashboard's settings icon: the probe's settings page opens. */
    private ProbleSettingActivity openSettings() throws InterruptedException {
        ProbleActivity dashboard = open(main);
        dashboard.onWindowFocusChanged(true); // the settings icon is set up with the focus
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        dashboard.<Toolbar>findViewById(R.id.toolbar).getMenu().findItem(R.id.set_icon).getActionView().performClick();
        return Robolectric.buildActivity(ProbleSettingActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
    }

    /** Taps a row of the settings page and waits for the page it opens. */
    private static ProbleSettingExpandActivity tapRow(ProbleSettingActivity settings, int row) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next tap only once the looper runs
        settings.findViewById(row).performClick();
        await(() -> shadowOf(settings).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(ProbleSettingExpandActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
    }

    /** Joins the tester programme from the probe's settings page, whose row then says so and which opens the dashboard again. */
    private ProbleActivity joinTesterProgramme() throws Exception {
        ProbleSettingActivity settings = openSettings();
        ProbleSettingExpandActivity screen = tapRow(settings, R.id.relativeLayout_testerProject);
        screen.findViewById(R.id.checkBox).performClick();
        screen.findViewById(R.id.button).performClick();
        await(() -> shadowOf(screen).getResultIntent() != null && UserSession.getInstance().isTester()); // the join answered, then the tester check
        shadowOf(settings).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(app.getString(R.string.joined), settings.<TextView>findViewById(R.id.textView_testerProject_state).getText().toString());
        Intent reopened = shadowOf(settings).getNextStartedActivity();
        assertEquals(ProbleActivity.class.getName(), reopened.getComponent().getClassName());
        return Robolectric.buildActivity(ProbleActivity.class, reopened).setup().get();
    }

    /** Taps the dashboard's message icon and follows where it leads a tester: the lists of the tester's events. */
    private static TesterEventListActivity openTesterEvents(ProbleActivity dashboard) {
        dashboard.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        dashboard.<Toolbar>findViewById(R.id.toolbar).getMenu().findItem(R.id.message_icon).getActionView().performClick();
        ProbleMessageActivity messages = Robolectric.buildActivity(ProbleMessageActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        return Robolectric.buildActivity(TesterEventListActivity.class, shadowOf(messages).getNextStartedActivity()).setup().get();
    }

    /** A probe joins the tester programme from its settings, whose row then says so; OK on the leave question takes it out. */
    @Test
    public void aProbeJoinsTheTesterProgramme() throws Exception {
        joinTesterProgramme();
        Collection<String> members = stored("planMembers");
        await(() -> members.contains(USER + "/" + MAC) && UserSession.getInstance().getJoinState(MAC) == 1);

        ProbleSettingExpandActivity page = tapRow(openSettings(), R.id.relativeLayout_testerProject);
        page.findViewById(R.id.button).performClick();
        ScreenJobs.press(DialogInterface.BUTTON_POSITIVE);
        await(() -> !members.contains(USER + "/" + MAC) && UserSession.getInstance().getJoinState(MAC) == 0);
    }

    /** Publishes a newer image of the given size, connects the charging probe and starts its update from its settings. */
    private void startUpdate(E1Probe probe, int size) throws Exception {
        // the image opens with its header: crc, crc shadow, the version as the probe reports it, the length in 4-byte words
        byte[] image = new byte[size];
        int version = 3 << 12 | 6 << 1;
        image[4] = (byte) version;
        image[5] = (byte) (version >> 8);
        image[6] = (byte) (size / 4);
        image[7] = (byte) (size / 4 >> 8);
        server.store.publishFirmware("3", 6, 2, "ImageB.bin", image);
        probe.batteryState = 0; // the probe takes an update only while it charges
        listAndConnect(probe);
        ProbleSettingActivity settings = openSettings();
        await(() -> probe.writes.stream().anyMatch(w -> w.startsWith("ffc1"))); // the app asked the probe's version
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // the screen reads it every 3 s
        settings.findViewById(R.id.layoutProbleVersion).performClick();
        await(() -> ScreenJobs.dialogMessage() != null && ScreenJobs.dialogMessage().startsWith(app.getString(R.string.newestVewsion) + ":V6"));
        ScreenJobs.press(DialogInterface.BUTTON_POSITIVE);
    }

    /** A newer firmware from the server is written to the probe from its settings; the probe reports the new version after. */
    @Test
    public void aNewerFirmwareIsWrittenToTheProbe() throws Exception {
        E1Probe probe = new E1Probe(MAC);
        startUpdate(probe, 64);

        await(() -> app.getString(R.string.updateSuccess).equals(ScreenJobs.dialogMessage()));
        List<Store.J> reported = stored("testInfo");
        await(() -> {
            probe.advertise();
            return reported.stream().anyMatch(r -> MAC.equals(r.s("mac")) && "6".equals(r.s("mac_version")));
        });
    }

    /** A probe that falls 50 blocks behind the image being written fails the update, and the screen says so. */
    @Test
    public void anUpdateTheProbeFallsBehindFails() throws Exception {
        E1Probe probe = new E1Probe(MAC);
        probe.behind = 50;
        startUpdate(probe, 2048);

        await(() -> ScreenJobs.dialogMessage() != null && ScreenJobs.dialogMessage().startsWith(app.getString(R.string.proble_update_fail)));
    }

    /** The settings' diaper row opens the mode chooser on the stored mode; the mode picked there is saved and shown the next time. */
    @Test
    public void aPickedDiaperModeIsSaved() throws Exception {
        E1Probe probe = new E1Probe(MAC);
        listAndConnect(probe);
        ProbleSettingActivity settings = openSettings();
        await(() -> probe.writes.stream().anyMatch(w -> w.startsWith("ffc1"))); // the app asked the probe's version
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // the screen reads it every 3 s
        ProbleSettingExpandActivity chooser = tapRow(settings, R.id.layoutProbleBand);
        assertEquals(View.NO_ID, chooser.<RadioGroup>findViewById(R.id.radioGroupDiaperMode).getCheckedRadioButtonId());
        chooser.findViewById(R.id.radioButtonDiaperMode3).performClick();

        Map<String, String> modes = stored("ventilate");
        await(() -> "M3".equals(modes.get(MAC)) && UserSession.getInstance().getMarkValue(MAC) == 3);
        chooser = tapRow(settings, R.id.layoutProbleBand);
        assertEquals(R.id.radioButtonDiaperMode3, chooser.<RadioGroup>findViewById(R.id.radioGroupDiaperMode).getCheckedRadioButtonId());
    }

    /** A poop the probe reports to a tester is listed once under the message icon; the tester says it was really odour, and the server keeps the correction and the wrong poop. */
    @Test
    public void aPendingPoopIsCorrected() throws Exception {
        ProbleActivity dashboard = joinTesterProgramme();
        E1Probe probe = new E1Probe(MAC);
        listAndConnect(probe);
        Calendar time = minutesAgo(1); // the list runs to now
        probe.event(18, 0, time);
        String poop = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time.getTime());
        List<Store.J> sent = stored("testEvents");
        await(() -> sent.stream().anyMatch(e -> poop.equals(e.s("event_time"))));
        RunningServices.settle(); // the app sends it on its own and again with the batch
        TesterEventListActivity screen = openTesterEvents(dashboard);
        RecyclerView list = find(screen.getSupportFragmentManager(), PendingConfirmEventFragment.class).getView().findViewById(R.id.recyclerView);
        await(() -> rows(list) == 1);
        ScreenJobs.rows(list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.relativeLayout).performClick();
        ConfirmEventActivity confirm = Robolectric.buildActivity(ConfirmEventActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        confirm.findViewById(R.id.radioButton_unaccurate).performClick();
        confirm.findViewById(R.id.radioButton_event2).performClick();
        confirm.<TextView>findViewById(R.id.et_choose_diaper).setText("Softy"); // as the brand page hands it back
        confirm.findViewById(R.id.btn_submit).performClick();

        List<Store.J> confirms = stored("confirms"), inaccurate = stored("inaccurate");
        await(() -> confirms.stream().anyMatch(c -> poop.equals(c.s("event_time")) && c.s("true_event").contains("\"kind\":\"T\""))
                && inaccurate.stream().anyMatch(e -> poop.equals(e.s("poopTime"))));
    }

    /** A probe or event screen opened without its probe or event closes, as the system then destroys it. */
    @Test
    public void aScreenOpenedWithoutItsProbeOrEventCloses() {
        for (Class<? extends android.app.Activity> screen : List.of(ProbleActivity.class, ProbleSettingActivity.class, ConfirmEventActivity.class)) {
            ActivityController<? extends android.app.Activity> controller = Robolectric.buildActivity(screen).create();
            assertTrue(controller.get().isFinishing());
            controller.destroy();
        }
    }

    /** From the message icon, a tester reports a missed pee, its kind picked from the name field, which the server keeps, then deletes it with OK. */
    @Test
    public void aMissedPeeIsReportedAndDeleted() throws Exception {
        TesterEventListActivity screen = openTesterEvents(joinTesterProgramme());
        screen.findViewById(R.id.button_to_add_missing_event).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next tap only once the looper runs
        Intent add = shadowOf(screen).getNextStartedActivity();
        AddMissingEventActivity report = Robolectric.buildActivity(AddMissingEventActivity.class, add).setup().get();
        report.findViewById(R.id.et_event_name).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        report.<TextView>findViewById(R.id.et_event_time).setText(today + " 04:00:00");
        report.findViewById(R.id.btn_submit).performClick();
        List<Store.J> missed = stored("missed");
        await(() -> missed.stream().anyMatch(e -> MAC.equals(e.s("mac")) && "P".equals(e.s("event_name"))));
        await(report::isFinishing);

        shadowOf(screen).receiveResult(add, shadowOf(report).getResultCode(), null);
        RecyclerView list = find(screen.getSupportFragmentManager(), MissEventFragment.class).getView().findViewById(R.id.recyclerView);
        await(() -> rows(list) == 1);
        ScreenJobs.rows(list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.relativeLayout).performLongClick();
        ScreenJobs.press(DialogInterface.BUTTON_POSITIVE);
        await(() -> missed.isEmpty() && rows(list) == 0);
    }
}
