/*
 * Logs BackService binders into the shared StandInServer over TCP and checks the broadcasts each
 * session raises: login accepted or refused, a second login pushing out the first, G1 commands
 * acknowledged, messages between accounts, a resent event reaching the server, and reconnection
 * after the server returns. Each test first registers an account over HTTP, then builds one or
 * more phones. A receiver registered in @Before collects the five watched actions, and await
 * drains them while pumping the main looper. Every phone built is logged out and destroyed in
 * @After, so no session stays open into the next test.
 */
package com.telrivia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.telrivia.APP.MyApplication;
import com.telrivia.R;
import com.telrivia.bean.TCPResendProbleEventBean;
import com.telrivia.activity.ScreenJobs;
import com.telrivia.config.ServerConfig;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.standin.StandInServer;

import core.session.UserSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** BackService's TCP session against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class BackServiceTest {
    /**
     * Shared by every test in the class; reconnectsWhenTheNetworkReturns replaces it with a new
     * instance.
     */
    static StandInServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = RunningServices.startServer();
    }


    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Filled by the receiver on the main looper, so it only grows while await idles that looper.
     */
    final List<Intent> received = new ArrayList<>();
    final List<ServiceController<BackService>> phones = new ArrayList<>();
    Context context;

    @Before
    public void listen() {
        context = RuntimeEnvironment.getApplication();
        IntentFilter filter = new IntentFilter();
        // Actions are built as "com." + name + ".abellstar", the same shape await matches against.
        for (String action : new String[]{"TcpConnStateChange", "LoginByOthers", "LoginStateError", "G1TcpCallback", "TcpMsgRaise2"}) {
            filter.addAction("com." + action + ".abellstar");
        }
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent);
            }
        }, filter);
    }

    @After
    public void logout() {
        for (ServiceController<BackService> phone : phones) {
            ((BackService.BackServiceBinder) phone.get().onBind(new Intent())).logout();
            phone.destroy();
        }
        RunningServices.settle(); // the calls a login starts answer while this test's app is there
    }

    /** A BackService as a phone's app has it. */
    BackService.BackServiceBinder phone() {
        // Only create is run, with no start command; the binder comes straight from onBind.
        ServiceController<BackService> phone = Robolectric.buildService(BackService.class).create();
        phones.add(phone);
        return (BackService.BackServiceBinder) phone.get().onBind(new Intent());
    }


    static void register(String user, String password) throws IOException {
        // Registers through the HTTP side, with an empty registcode and the user name as the
        // nickname.
        ScreenJobs.post("/mobile/regist", "registUser", user, "registpasswd", password, "registcode", "", "registnick", user);
    }

    /** Waits for the first broadcast of this action that matches, and takes it. */
    Intent await(String action, Predicate<Intent> match) throws InterruptedException {
        // Polls for up to 10 s of real time in 20 ms steps. Each pass idles the main looper so
        // that broadcasts posted from the service's other threads reach the receiver.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent intent : received) {
                if (intent.getAction().equals("com." + action + ".abellstar") && match.test(intent)) {
                    // The match is removed so a later await cannot take it again; for example, two
                    // state(2) calls need two separate broadcasts. Returning right after the
                    // removal stops the loop over the changed list.
                    received.remove(intent);
                    return intent;
                }
            }
        }
        // fail throws, so the return below never runs.
        fail("no " + action);
        return null;
    }

    Intent state(int code) throws InterruptedException {
        // Matches on the int extra "code", reading 0 when it is absent. The tests use 2 for a
        // login accepted, -2 for one refused and -20 after the server goes away.
        return await("TcpConnStateChange", i -> i.getIntExtra("code", 0) == code);
    }

    @Test
    public void loginAcceptedSavesTheUser() throws Exception {
        register("13800000001", "secret1");
        BackService.BackServiceBinder phone = phone();
        // The last argument is false here, a login the user asked for.
        phone.login("13800000001", "secret1", false);
        state(2);
        assertEquals("13800000001", phone.getUserName());
        // Both the stored user name and the user id are the phone number the account was
        // registered with.
        assertEquals("13800000001", new DbModelImpl().getCurrentUser().getUsername());
        assertEquals("13800000001", new DbModelImpl().getCurrentUser().getUserId());
    }

    @Test
    public void wrongPasswordIsRefusedWithItsMessage() throws Exception {
        register("13800000002", "secret2");
        BackService.BackServiceBinder phone = phone();
        phone.login("13800000002", "guess", false);
        Intent refused = state(-2);
        assertEquals(context.getString(R.string.password_error), refused.getStringExtra("message"));
        // an automatic login refused sends the screens back to the login
        phone.login("13800000002", "guess", true);
        // The refusal reason comes as the extra "reason" rather than "message".
        assertEquals(context.getString(R.string.password_error), await("LoginStateError", i -> true).getStringExtra("reason"));
    }

    @Test
    public void secondLoginPushesOutTheFirst() throws Exception {
        register("13800000003", "secret3");
        BackService.BackServiceBinder first = phone(), second = phone();
        first.login("13800000003", "secret3", true);
        // This consumes the first phone's acceptance, so the state(2) below can only be the second
        // phone's.
        state(2);
        second.login("13800000003", "secret3", true);
        // The first phone is told it was pushed out before the second phone's acceptance is taken.
        await("LoginByOthers", i -> true);
        state(2);
    }

    @Test
    public void g1CommandIsAcknowledged() throws Exception {
        register("13800000004", "secret4");
        // The gateway is bound to the account on the server before the phone logs in.
        ScreenJobs.post("/G1/bindG1", "g1_mac", "AA:BB:CC:00:00:04", "account", "13800000004", "nick", "G1");
        BackService.BackServiceBinder phone = phone();
        phone.login("13800000004", "secret4", true);
        state(2);
        String command = "{%%kind%%:504,%%light%%:1,%%voices%%:0}";
        phone.sendTcpMessage("AA:BB:CC:00:00:04", command);
        Intent ack = await("G1TcpCallback", i -> true);
        assertTrue(ack.getBooleanExtra("success", false));
        // The acknowledgement echoes the command text exactly as it was sent.
        assertEquals(command, ack.getStringExtra("msg"));
        // a gateway the server can't reach
        phone.sendTcpMessage("AA:BB:CC:00:00:99", command);
        Intent failed = await("G1TcpCallback", i -> true);
        assertFalse(failed.getBooleanExtra("success", true));
        // The failure gives the g1_is_outline text as its "result".
        assertEquals(context.getString(R.string.g1_is_outline), failed.getStringExtra("result"));
    }

    @Test
    public void messageToAnotherAccountArrivesAsTcpMsgRaise2() throws Exception {
        register("13800000007", "secret7");
        register("13800000008", "secret8");
        BackService.BackServiceBinder asking = phone(), holding = phone();
        asking.login("13800000007", "secret7", true);
        holding.login("13800000008", "secret8", true);
        // Two acceptances are awaited, one per phone, in whichever order they arrive; both carry
        // code 2.
        state(2);
        state(2);
        asking.sendTcpMessage("13800000008", "{%%kind%%:602,%%mac%%:%%E1:00:00:00:00:08%%}");
        // The delivered msg parses as JSON holding the sent kind and mac, plus a fromacc naming
        // the sender.
        JSONObject msg = new JSONObject(await("TcpMsgRaise2", i -> true).getStringExtra("msg"));
        assertEquals(602, msg.getInt("kind"));
        assertEquals("E1:00:00:00:00:08", msg.getString("mac"));
        assertEquals("13800000007", msg.getString("fromacc"));
    }

    @Test
    public void resentEventIsStoredAndLeavesTheQueue() throws Exception {
        register("13800000005", "secret5");
        BackService.BackServiceBinder phone = phone();
        phone.login("13800000005", "secret5", true);
        state(2);
        DbModelImpl db = new DbModelImpl();
        TCPResendProbleEventBean event = new TCPResendProbleEventBean(null, "E1:00:00:00:00:05", "pee", "2024-05-01 08:30:00", "1", "13800000005");
        // The insert returns the row id, and the row is read back so resendEvent gets the stored
        // bean.
        long id = db.insertTcpResendEvent(event);
        phone.resendEvent("13800000005", db.getTcpResendEvent(id));
        // Waits up to 10 s of real time for the account's resend queue to empty, then fails with
        // "still queued".
        for (long end = System.currentTimeMillis() + 10_000; !db.getTcpResendEvents("13800000005").isEmpty(); Thread.sleep(20)) {
            assertTrue("still queued", System.currentTimeMillis() < end);
        }
        String events = ScreenJobs.post("/mobile/getEvents", "macAddress", "E1:00:00:00:00:05", "begintime", "2024-05-01 00:00:00", "endtime", "2024-05-01 23:59:59");
        // The response body is the failure message, so a missing time shows what the server
        // returned.
        assertTrue(events, events.contains("2024-05-01 08:30:00"));
    }

    @Test
    public void reconnectsWhenTheNetworkReturns() throws Exception {
        register("13800000006", "secret6");
        BackService.BackServiceBinder phone = phone();
        phone.login("13800000006", "secret6", true);
        state(2);
        server.stop();
        // Stopping the server makes the phone broadcast code -20 and leaves the session offline.
        state(-20);
        assertFalse(UserSession.getInstance().isOnline());
        // HTTP takes the port just below the TCP port, matching the layout the old server used.
        server = StandInServer.start(ServerConfig.tcpPort - 1, ServerConfig.tcpPort);
        // The restarted server is a new instance, so the account is registered again before the
        // reconnect.
        register("13800000006", "secret6");
        // A restored network makes the binder connect and log in again, which the state(2) below
        // confirms.
        phone.onNetworkRestored();
        state(2);
    }
}
