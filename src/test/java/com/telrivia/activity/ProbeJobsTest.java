package com.telrivia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrivia.APP.MyApplication;
import com.telrivia.R;
import com.telrivia.bean.ConfirmEventBean;
import com.telrivia.bean.PhoneAndDevicesBean;
import com.telrivia.bean.probleEventBean;
import com.telrivia.bean.probleNormalDataBean;
import com.telrivia.bean.userbean;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.fragment.MissEventFragment;
import com.telrivia.fragment.PendingConfirmEventFragment;
import com.telrivia.fragment.probleDataForWeekFragment;
import com.telrivia.service.RunningServices;
import com.telrivia.standin.StandInServer;
import com.telrivia.standin.Store;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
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

    @Before
    public void signIn() throws IOException {
        // a fresh server each test: what one test leaves there would show on another's screens
        server.stop();
        server = RunningServices.startServer();
        userbean account = new userbean(null, USER, "", "pw", new Date(), true, "u1", "b1", "");
        db.updateUser(account);
        UserSession.getInstance().setUser(account);
        RunningServices.bindAll(app);
    }

    @After
    public void stopServices() {
        // this runs the looper too: ButterKnife takes taps again only then, and a test that ends on a tap must not leave them off
        RunningServices.stopAll();
    }

    private static PhoneAndDevicesBean probe() {
        return new PhoneAndDevicesBean(null, USER, MAC, "Nappy", "1", "diaper", "0", "0", "", "0", "", 1, 0, 0, 0, 0, "b1");
    }

    /** Runs the main looper, 50 ms at a time, until the condition holds (replies come from OkHttp's threads). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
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

    /** J12: the dashboard shows how many pees and poops the probe noted today. */
    @Test
    public void theDashboardCountsTodaysEvents() throws Exception {
        db.insertEvents(new ArrayList<>(Arrays.asList(
                new probleEventBean(null, MAC, "{}", today + " 08:00:00", "P", true),
                new probleEventBean(null, MAC, "{}", today + " 09:00:00", "P", true),
                new probleEventBean(null, MAC, "{}", today + " 10:00:00", "S", true))));
        ProbleActivity screen = Robolectric.buildActivity(ProbleActivity.class, dashboard()).setup().get();
        TextView pees = screen.findViewById(R.id.imageView2);
        TextView poops = screen.findViewById(R.id.textViewStoolTime);
        await(() -> "2".contentEquals(pees.getText()) && "1".contentEquals(poops.getText()));
    }

    /** J15: the data tab's week chart counts the events the server holds for the probe. */
    @Test
    public void theWeekChartCountsTheServersEvents() throws Exception {
        server.store.addEvent(MAC, "{}", today + " 07:00:00", "P");
        server.store.addEvent(MAC, "{}", today + " 07:30:00", "P");
        server.store.addEvent(MAC, "{}", today + " 08:00:00", "C");
        ProbleActivity screen = Robolectric.buildActivity(ProbleActivity.class, dashboard()).setup().get();
        screen.<RadioGroup>findViewById(R.id.tab_menu2).check(R.id.radioButtonData);
        shadowOf(Looper.getMainLooper()).idle();
        probleDataForWeekFragment week = find(screen.getSupportFragmentManager(), probleDataForWeekFragment.class);
        TextView pees = week.getView().findViewById(R.id.textViewPeeTimeCount);
        TextView changes = week.getView().findViewById(R.id.textViewDiaperTimeCount);
        await(() -> "2".contentEquals(pees.getText()) && "1".contentEquals(changes.getText()));
    }

    /** J16: the location tab's history lists the places the phone saw the probe today. */
    @Test
    public void theLocationHistoryListsTodaysPlaces() throws Exception {
        db.insertNormalData(new probleNormalDataBean(null, MAC, 36f, 50f, 31.23, 121.47, new Date(), "Park Road", 0));
        db.insertNormalData(new probleNormalDataBean(null, MAC, 36f, 50f, 31.24, 121.48, new Date(), "Lake Road", 0));
        ProbleActivity screen = Robolectric.buildActivity(ProbleActivity.class, dashboard()).setup().get();
        screen.<RadioGroup>findViewById(R.id.tab_menu2).check(R.id.radioButtonLocation);
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.RelativeLayoutHistoryLocation).performClick();
        assertEquals(2, rows(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerViewLocation)));
    }

    /** J42: the message icon lists the events the probe noted. */
    @Test
    public void theMessageListShowsTheProbesEvents() throws Exception {
        db.insertEvents(new ArrayList<>(Arrays.asList(
                new probleEventBean(null, MAC, "{}", today + " 08:00:00", "P", false),
                new probleEventBean(null, MAC, "{}", today + " 09:00:00", "C", false))));
        ProbleMessageActivity screen = Robolectric.buildActivity(ProbleMessageActivity.class,
                new Intent(app, ProbleMessageActivity.class).putExtra("PhoneAndDevicesBean", probe())).setup().get();
        assertEquals(2, rows(screen.findViewById(R.id.recyclerViewMessage)));
    }

    /** J14: a poop the probe reported is marked as wrong from the dashboard's report button. */
    @Test
    public void aReportedPoopIsMarkedInaccurate() throws Exception {
        MyApplication.getInstance().getDaoSession().getConfirmEventBeanDao()
                .insert(new ConfirmEventBean(null, MAC, USER, "{}", today + " 06:00:00", "S", 0, 0));
        UserSession.getInstance().setJoinState(MAC, false);
        ProbleActivity screen = Robolectric.buildActivity(ProbleActivity.class, dashboard()).setup().get();
        screen.findViewById(R.id.imageView_report_stool).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next tap only once the looper runs
        Dialog report = ShadowDialog.getLatestDialog();
        report.findViewById(R.id.radioButton_inaccurate).performClick();
        report.findViewById(R.id.btn_report).performClick();

        List<Store.J> inaccurate = stored("inaccurate");
        await(() -> inaccurate.stream().anyMatch(e -> MAC.equals(e.s("mac")) && (today + " 06:00:00").equals(e.s("poopTime"))));
    }

    /** Joins the tester programme on the probe's settings page, until the app knows the account is a tester. */
    private void joinTesterProgramme() throws Exception {
        ProbleSettingExpandActivity screen = Robolectric.buildActivity(ProbleSettingExpandActivity.class,
                new Intent(app, ProbleSettingExpandActivity.class).putExtra("PhoneAndDeviceBean", probe())
                        .putExtra("type", "testerProject").putExtra("testerState", false).putExtra("testerAgreement", "Terms")).setup().get();
        screen.findViewById(R.id.checkBox).performClick();
        screen.findViewById(R.id.button).performClick();
        await(() -> UserSession.getInstance().isTester());
    }

    /** Taps the dashboard's message icon and follows where it leads a tester: the lists of the tester's events. */
    private TesterEventListActivity openTesterEvents() throws IOException {
        // the dashboard signs in over TCP, and an account the server doesn't know is signed out
        ScreenJobs.post("/mobile/regist", "registUser", USER, "registpasswd", "pw", "registcode", "", "registnick", USER);
        app.getSharedPreferences(USER, 0).edit().putBoolean("firstTimeTester", false).commit();
        ProbleActivity dashboard = Robolectric.buildActivity(ProbleActivity.class, dashboard()).setup().get();
        dashboard.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        dashboard.<Toolbar>findViewById(R.id.toolbar).getMenu().findItem(R.id.message_icon).getActionView().performClick();
        ProbleMessageActivity messages = Robolectric.buildActivity(ProbleMessageActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        return Robolectric.buildActivity(TesterEventListActivity.class, shadowOf(messages).getNextStartedActivity()).setup().get();
    }

    /** J24: a probe joins the tester programme from its settings. */
    @Test
    public void aProbeJoinsTheTesterProgramme() throws Exception {
        joinTesterProgramme();

        Collection<String> members = stored("planMembers");
        await(() -> members.contains(USER + "/" + MAC) && UserSession.getInstance().getJoinState(MAC) == 1);
    }

    /** J13, J23: the diaper page saves the ventilate mode picked for the probe. */
    @Test
    public void aPickedDiaperModeIsSaved() throws Exception {
        ProbleSettingExpandActivity screen = Robolectric.buildActivity(ProbleSettingExpandActivity.class,
                new Intent(app, ProbleSettingExpandActivity.class).putExtra("PhoneAndDeviceBean", probe())
                        .putExtra("type", "diaper").putExtra("diaperMode", 2)).setup().get();
        screen.findViewById(R.id.radioButtonDiaperMode3).performClick();

        Map<String, String> modes = stored("ventilate");
        await(() -> "M3".equals(modes.get(MAC)) && UserSession.getInstance().getMarkValue(MAC) == 3);
    }

    /** J26: from the message icon, a tester says a detected poop was really odour; the server keeps the correction and the wrong poop. */
    @Test
    public void aPendingPoopIsCorrected() throws Exception {
        String poop = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 60_000)); // the list runs to now
        ScreenJobs.post("/mobile/addTestEvents", "account", USER, "eventList", "{\"num\":1,\"events\":[{\"mac\":\"" + MAC
                + "\",\"msg\":\"{}\",\"event_time\":\"" + poop + "\",\"kind\":\"S\"}]}");
        joinTesterProgramme();
        TesterEventListActivity screen = openTesterEvents();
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

    /** J27: from the message icon, a tester reports a missed poop, which the server keeps, then deletes it with OK. */
    @Test
    public void aMissedPoopIsReportedAndDeleted() throws Exception {
        joinTesterProgramme();
        TesterEventListActivity screen = openTesterEvents();
        screen.findViewById(R.id.button_to_add_missing_event).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next tap only once the looper runs
        Intent add = shadowOf(screen).getNextStartedActivity();
        AddMissingEventActivity report = Robolectric.buildActivity(AddMissingEventActivity.class, add).setup().get();
        report.onTouch(report.findViewById(R.id.et_event_name));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        report.<TextView>findViewById(R.id.et_event_time).setText(today + " 04:00:00");
        report.findViewById(R.id.btn_submit).performClick();
        List<Store.J> missed = stored("missed");
        await(() -> missed.stream().anyMatch(e -> MAC.equals(e.s("mac")) && "S".equals(e.s("event_name"))));
        await(report::isFinishing);

        shadowOf(screen).receiveResult(add, shadowOf(report).getResultCode(), null);
        RecyclerView list = find(screen.getSupportFragmentManager(), MissEventFragment.class).getView().findViewById(R.id.recyclerView);
        await(() -> rows(list) == 1);
        ScreenJobs.rows(list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.relativeLayout).performLongClick();
        ScreenJobs.press(DialogInterface.BUTTON_POSITIVE);
        await(() -> missed.isEmpty() && rows(list) == 0);
    }
}
