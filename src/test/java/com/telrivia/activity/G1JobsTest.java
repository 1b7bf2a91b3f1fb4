package com.telrivia.activity;

import static com.telrivia.activity.ScreenJobs.await;
import static com.telrivia.activity.ScreenJobs.latestDialog;
import static com.telrivia.activity.ScreenJobs.post;
import static com.telrivia.activity.ScreenJobs.server;
import static com.telrivia.activity.ScreenJobs.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.telrivia.R;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.standin.Store;
import com.telrivia.service.RunningServices;

import core.session.UserSession;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** The G1 gateway's settings, begun from its settings menu as the dashboard opens it. */
@RunWith(RobolectricTestRunner.class)
public class G1JobsTest {
    /**
     * A second gateway and a probe; their addresses cannot clash with the counted G1 addresses,
     * whose fifth byte is 00.
     */
    private static final String OTHER_G1 = "24:0A:C4:00:01:00", PROBE = "A4:C1:38:00:00:34";
    /**
     * JUnit makes a new instance for each test, but this static count survives between instances,
     * so each test bumps it once.
     */
    private static int gateways;
    /** Each job's own gateway, as the server stand-in outlives a job. */
    private final String G1 = String.format("24:0A:C4:00:00:%02X", ++gateways);

    @BeforeClass
    public static void startServer() throws IOException {
        server();
    }

    @AfterClass
    public static void stopServer() {
        ScreenJobs.stop();
    }

    /** Replies still coming are handled while this test's app is there. */
    @After
    public void settle() {
        RunningServices.settle();
    }

    /** A user with these babies, signed in on the login screen, and a bound, online gateway. */
    private Map<String, Store.J> gateway(String user, String... babies) throws Exception {
        // The user is signed in with the given babies before the gateway is bound to the account.
        ScreenJobs.signIn(user, babies);
        // The gateway is named Hall, which later tests expect as its starting name.
        post("/G1/bindG1", "g1_mac", G1, "account", user, "nick", "Hall");
        return stored("g1s");
    }

    /** Taps a row of the G1 settings menu and opens the screen it starts. */
    private <T extends Activity> T fromMenu(int row, Class<T> screen) throws InterruptedException {
        // The menu gets the address, a nickname and a firmware version, as the dashboard passes
        // them.
        G1SettingActivity menu = Robolectric.buildActivity(G1SettingActivity.class, new Intent()
                .putExtra("mac", G1).putExtra("nickname", "G1").putExtra("fwVersion", "1.0")).setup().get();
        menu.findViewById(row).performClick();
        // the Wi-Fi row first asks the server whether the gateway is there
        await(() -> shadowOf(menu).peekNextStartedActivity() != null);
        Intent next = shadowOf(menu).getNextStartedActivity();
        // A wrong row fails here, naming the screen that was started instead.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The target screen is built from the menu's own intent, so it gets the extras the menu
        // put in.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The main screen's gateway icon opens its dashboard: the gateway online, a card for each of the account's babies. */
    @Test
    public void theDashboardShowsTheOnlineGatewayAndACardPerBaby() throws Exception {
        // Here the gateway is bound before sign-in, so the main screen finds it as it opens.
        post("/G1/bindG1", "g1_mac", G1, "account", "pia", "nick", "Hall");
        // Two babies, Ada and Ben, mean the dashboard should show two cards.
        MainActivity main = ScreenJobs.signIn("pia", "Ada", "Ben").get();
        ImageView icon = main.findViewById(R.id.imageView_g1);
        await(icon::isShown);
        icon.performClick();
        // The dashboard is built from the intent the icon started, as the app would open it.
        G1MainActivity dashboard = Robolectric.buildActivity(G1MainActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView babies = dashboard.findViewById(R.id.recyclerView);
        ImageView online = dashboard.findViewById(R.id.iv_g1connectstate);
        await(() -> babies.getAdapter().getItemCount() == 2
                && shadowOf(online.getDrawable()).getCreatedFromResId() == R.drawable.icon_connectwifi);
        assertEquals("Hall", ((TextView) dashboard.findViewById(R.id.tv_g1Name)).getText().toString());
        assertEquals(2, ScreenJobs.rows(babies).getChildCount()); // both cards on the screen
        // Opening the dashboard makes this gateway the session's current one.
        assertEquals(G1, UserSession.getInstance().getUser().getCurG1Mac());

        // the firmware dialog, kept from a failed upgrade, names the version that a retry installs
        dashboard.showUpgradeFailed(false);
        dashboard.showUpgradeInProgress("2.0.1");
        assertTrue(((TextView) latestDialog().findViewById(R.id.textView_title)).getText().toString().contains("2.0.1"));
    }

    /** With no gateway left on the account (unbound from another phone), the gateway list gives way to the main screen. */
    @Test
    public void theGatewayListClosesOnceTheAccountHasNoGateway() throws Exception {
        gateway("rita");
        ChangeG1Activity list = Robolectric.buildActivity(ChangeG1Activity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The adapter is null until the first reply arrives, so it is checked before its count.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        post("/mobile/UntieG1", "G1Mac", G1, "account", "rita");
        // Thirty seconds of main-looper time let the list's delayed refresh run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30)); // the list's refresh
        await(list::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theGatewayIsRenamedOnItsInfoPage() throws Exception {
        Map<String, Store.J> g1s = gateway("ivy");
        G1DeviceInfoActivity info = fromMenu(R.id.view_info, G1DeviceInfoActivity.class);
        EditText nickname = info.findViewById(R.id.et_nickname);
        // the page opens with the name the menu had, then shows the gateway's own
        await(() -> nickname.getText().toString().equals("Hall"));
        assertEquals(G1, ((TextView) info.findViewById(R.id.tv_mac)).getText().toString());

        nickname.setText("Nursery");
        info.findViewById(R.id.button_save).performClick();
        await(() -> g1s.get(G1).s("nick").equals("Nursery"));
        await(() -> shadowOf(info).getResultIntent() != null); // set when the reply reaches the main thread
        assertEquals("Nursery", shadowOf(info).getResultIntent().getStringExtra("nickname"));
    }

    @Test
    public void alertSettingsAreSavedOnTheServerAndTheGateway() throws Exception {
        Map<String, Store.J> g1s = gateway("jude");
        G1NotifySettingActivity screen = fromMenu(R.id.view_alert, G1NotifySettingActivity.class);
        Switch wakeUp = screen.findViewById(R.id.switch_wake_up_screen);
        // The switch shows checked once the screen has loaded the gateway's settings; turning it
        // off earlier could be overwritten by that load.
        await(wakeUp::isChecked);

        wakeUp.setChecked(false);
        screen.findViewById(R.id.iv_save).performClick();
        await(() -> g1s.get(G1).containsKey("command504"));
        assertEquals("no", g1s.get(G1).j("setting").s("bright_screen"));
        assertTrue(g1s.get(G1).s("command504").contains("\"light\":0"));
    }

    @Test
    public void theDisplayedInfoIsChosenOnItsPage() throws Exception {
        Map<String, Store.J> g1s = gateway("kim");
        G1DisplaySettingActivity screen = fromMenu(R.id.view_show, G1DisplaySettingActivity.class);
        // Idling lets the first fragment attach and lay out before its info row is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        // the first page's info row leads to the list of what the gateway can show
        screen.findViewById(R.id.layout_info).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The info fragment's root view is the list of items the gateway can show.
        ListView items = (ListView) screen.infoSettingFragment.getView();
        items.performItemClick(null, 1, 1);
        await(() -> g1s.get(G1).containsKey("command505"));
        assertEquals("1", g1s.get(G1).s("default_display"));
        await(() -> screen.getString(R.string.fragment_display_info_setting_temperature)
                .contentEquals(((TextView) screen.mainSettingFragment.getView().findViewById(R.id.tv_info_value)).getText()));
    }

    @Test
    public void theFeedingReminderIsStoppedAndStarted() throws Exception {
        Map<String, Store.J> g1s = gateway("lea", "Lou");
        // The baby of the signed-in account, Lou, whose reminder is set on this gateway.
        String baby = ScreenJobs.babyId();
        // The reminder starts out with status "s", so the screen opens offering to stop it.
        post("/mobile/setFeedingReminder", "account", "lea", "baby_id", baby, "G1mac", G1, "firstReminderTime", "2999-01-01 12:00",
                "reminderInterval", "2", "effectiveStartTime", "00:00", "effectiveEndTime", "23:59", "status", "s", "brand", "abellstar");
        Map<String, Store.J> reminders = stored("reminders");
        SettingFeedNotifyActivity screen = Robolectric.buildActivity(SettingFeedNotifyActivity.class, new Intent()
                .putExtra("babyNo", 1).putExtra("babyId", baby).putExtra("g1Mac", G1)).setup().get();
        TextView button = screen.findViewById(R.id.button);
        await(() -> screen.getString(R.string.activity_setting_feed_notify_stop).contentEquals(button.getText()));

        // Stopping stores status "T" and the button then offers start; starting again stores "S".
        button.performClick();
        await(() -> screen.getString(R.string.activity_setting_feed_notify_start).contentEquals(button.getText()));
        assertEquals("T", reminders.get(G1 + "/" + baby).s("status"));
        button.performClick();
        await(() -> screen.getString(R.string.activity_setting_feed_notify_stop).contentEquals(button.getText()));
        assertEquals("S", reminders.get(G1 + "/" + baby).s("status"));
        // The interval of 2 posted above appears as 120 in the command sent to the gateway.
        assertTrue(g1s.get(G1).s("command500").contains("\"babyinterval\":120"));
    }

    @Test
    public void aProbeIsAssignedToABabyOnTheGateway() throws Exception {
        // The baby and its probe exist before the gateway is bound and the user signs in.
        String baby = ScreenJobs.baby("olga", "Ola", PROBE);
        Map<String, Store.J> g1s = gateway("olga");
        // the home page lists the baby's probes on this phone
        await(() -> !new DbModelImpl().getPhoneAndDevicesList("olga", baby).isEmpty());

        ChangeE1ForG1Activity screen = Robolectric.buildActivity(ChangeE1ForG1Activity.class, new Intent()
                .putExtra("type", 0).putExtra("babyId", baby).putExtra("babyNo", 1).putExtra("g1Mac", G1)).setup().get();
        RecyclerView probes = screen.findViewById(R.id.recyclerView);
        await(() -> probes.getAdapter().getItemCount() == 1);
        // The only probe is chosen, then the change button assigns it. Both the baby's stored xmac
        // and command502 name the probe.
        ScreenJobs.rows(probes).getChildAt(0).findViewById(R.id.textView_name).performClick();
        screen.findViewById(R.id.btn_change).performClick();
        Map<String, Store.J> babies = stored("babies");
        await(() -> g1s.get(G1).containsKey("command502"));
        assertEquals(PROBE, babies.get(baby).s("xmac"));
        assertTrue(g1s.get(G1).s("command502").contains(PROBE));
    }

    @Test
    public void aNetworkIsAddedToTheGatewaysWifiList() throws Exception {
        Map<String, Store.J> g1s = gateway("mona");
        // One known network is seeded, so the list starts with a single row.
        g1s.get(G1).put("wifi", List.of(Store.J.of("ssid", "Home", "password", "home1234", "con_state", 1)));
        G1WifiSettingActivity screen = fromMenu(R.id.view_wlan, G1WifiSettingActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 1);

        // The add button opens a dialog for the new network's name and password.
        screen.findViewById(R.id.tv_add).performClick();
        ((EditText) latestDialog().findViewById(R.id.et_wifiname)).setText("Office");
        ((EditText) latestDialog().findViewById(R.id.et_password)).setText("office123");
        // ButterKnife takes one click per frame
        shadowOf(Looper.getMainLooper()).idle();
        latestDialog().findViewById(R.id.tv_ok).performClick();
        await(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(g1s.get(G1).get("wifi").toString().contains("Office"));
    }

    @Test
    public void anotherGatewayIsMadeCurrentAndTheOldOneUnbound() throws Exception {
        // The account has two gateways: G1 named Hall and OTHER_G1 named Porch.
        Map<String, Store.J> g1s = gateway("nell");
        post("/G1/bindG1", "g1_mac", OTHER_G1, "account", "nell", "nick", "Porch");
        ChangeG1Activity list = Robolectric.buildActivity(ChangeG1Activity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        ScreenJobs.rows(rows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if ("Porch".contentEquals(((TextView) rows.getChildAt(i).findViewById(R.id.textView_name)).getText())) {
                // Only the row named Porch has its switch tapped; the positive button below
                // confirms the switch.
                rows.getChildAt(i).findViewById(R.id.textView_switch).performClick();
            }
        }
        ScreenJobs.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(OTHER_G1, UserSession.getInstance().getUser().getCurG1Mac());
        // The new current gateway is checked in the session, in the local database and in the
        // list's result code.
        assertEquals(OTHER_G1, new DbModelImpl().getCurrentUser().getCurG1Mac());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());

        G1SettingActivity menu = Robolectric.buildActivity(G1SettingActivity.class, new Intent()
                .putExtra("mac", OTHER_G1).putExtra("nickname", "Porch")).setup().get();
        menu.findViewById(R.id.button_unbind).performClick();
        ScreenJobs.press(DialogInterface.BUTTON_POSITIVE);
        await(() -> !g1s.containsKey(OTHER_G1));
        assertTrue(g1s.containsKey(G1));
        // the main screen opens once the gateway has answered
        await(() -> shadowOf(menu).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGatewayOtherThanTheCurrentOneIsUnboundFromItsMenu() throws Exception {
        Map<String, Store.J> g1s = gateway("quin");
        post("/G1/bindG1", "g1_mac", OTHER_G1, "account", "quin", "nick", "Porch");
        // the dashboard makes the first gateway current
        Robolectric.buildActivity(G1MainActivity.class).setup();
        await(() -> G1.equals(UserSession.getInstance().getUser().getCurG1Mac()));

        G1SettingActivity menu = Robolectric.buildActivity(G1SettingActivity.class, new Intent()
                .putExtra("mac", OTHER_G1).putExtra("nickname", "Porch")).setup().get();
        menu.findViewById(R.id.button_unbind).performClick();
        ScreenJobs.press(DialogInterface.BUTTON_POSITIVE);
        // the main screen opens once the gateway has answered and the server unbound it
        await(() -> shadowOf(menu).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertFalse(g1s.containsKey(OTHER_G1));
        assertTrue(g1s.containsKey(G1));
        // The local gateway list for quin keeps only G1 once OTHER_G1 is unbound.
        assertEquals(List.of(G1), new DbModelImpl().getG1Beans("quin").stream().map(g -> g.getMac()).collect(Collectors.toList()));
    }
}
