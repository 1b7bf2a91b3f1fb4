package com.telrivia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.telrivia.R;
import com.telrivia.activity.CustomerService;
import com.telrivia.bean.HttpResendProbleEventBean;
import com.telrivia.activity.ScreenJobs;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.http.HttpModelImpl;
import com.telrivia.model.SharedPreferencesModel.SharedPreferencesModel;
import com.telrivia.push.XIAOMIPushReceiver;
import com.telrivia.standin.StandInServer;
import com.telrivia.standin.Store;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The background jobs that talk to the app's server, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
    /**
     * Probe address of the queued event; the same value is sent as macAddress to /mobile/getEvents
     * to read that event back from the server.
     */
    private static final String MAC = "A4:C1:38:00:00:01";
    /**
     * Shared by every test in the class: it is started once before the first test and stopped
     * after the last, so data a test leaves in its store stays for later tests, which use distinct
     * accounts (alice, bob, carol, dave).
     */
    private static StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reads and writes the app's local tables directly, to queue an event and to check what a job
     * stored.
     */
    private final DbModelImpl db = new DbModelImpl();

    @BeforeClass
    public static void startServer() throws IOException {
        server = RunningServices.startServer();
    }


    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper's due work until the condition holds (replies come from OkHttp's threads). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of 50 ms, about 5 s; the condition is checked before each sleep, so
        // one that already holds costs no wait.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Replies come back on other threads and are posted to the main looper; idling runs
            // them so the condition can turn true.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition is still false after the last round.
        assertTrue(condition.getAsBoolean());
    }


    /** Signs the user in on the login screen, with the app's services bound as on a phone. */
    private void login(String user) throws Exception {
        // Registers each service's binder with the shadow application and creates the services, so
        // bindService calls made while signing in connect.
        RunningServices.bindAll(app);
        ScreenJobs.signIn(user);
    }

    @After
    public void stopServices() {
        // Runs after every test, even a failing one: it waits for the app's HTTP calls to end,
        // then destroys the services bindAll built.
        RunningServices.stopAll();
    }

    @SuppressWarnings("unchecked")
    private static <T> T stored(String field) throws Exception {
        Field f = Store.class.getDeclaredField(field);
        f.setAccessible(true);
        return (T) f.get(server.store);
    }

    @Test
    public void anEventKeptWhileOfflineIsSentAndLeavesTheQueue() throws Exception {
        login("alice");
        // The same string goes into the event's JSON and its time column, and is searched for
        // later in the server's answer; it keeps seconds, so it must match exactly.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        db.insertHttpResendEvent(new HttpResendProbleEventBean(null, MAC, "{\"time\":\"" + time + "\"}", time, "P", "alice"));

        // Runs the job once, with flags 0 and startId 1.
        Robolectric.buildService(OutLineService.class).create().startCommand(0, 1);
        // Waits until alice's resend queue is empty, idling the looper between checks.
        await(() -> db.getHttpResendEvents("alice").isEmpty());

        // The range from 2000 to 2999 covers any event time, so the query only narrows by MAC.
        String events = ScreenJobs.post("/mobile/getEvents", "macAddress", MAC,
                "begintime", "2000-01-01 00:00:00", "endtime", "2999-01-01 00:00:00");
        assertTrue(events, events.contains("\"kind\":\"P\"") && events.contains(time));
    }

    @Test
    public void newAnswersToFeedbackAreCountedAndAnnounced() throws Exception {
        login("bob");
        ScreenJobs.post("/mobile/suggest", "account", "bob", "brand", "abellstar", "suggestion", "Louder alarm", "addtime", "2024-05-01 10:00:00");
        // the support team answers on the server
        for (Store.J suggestion : ServerJobsTest.<List<Store.J>>stored("suggests")) {
            // Only bob's entry gets an answer, so exactly one reply is new for him.
            if (suggestion.s("account").equals("bob")) suggestion.put("answer", "Done in 2.1");
        }

        Robolectric.buildService(OutLineService.class).create().startCommand(0, 1);
        // Advances the main looper's clock by 20 s, running every task the job scheduled within
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.SECONDS);
        // ShadowApplication records every broadcast the app sent, so this looks for the reply
        // announcement among them.
        await(() -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(sent -> sent.getAction().equals("com.NewReplyMessage.abellstar")));
        // One answered suggestion gives an unread count of 1, and the answer is also stored
        // locally.
        assertEquals(Integer.valueOf(1), new SharedPreferencesModel(app).getValue("hasNewUnreadReply", Integer.class));
        assertEquals("Done in 2.1", db.getSuggestions("bob").get(0).getAnswer());

        // read on the feedback screen's reply page, the answer is no longer new
        CustomerService feedback = Robolectric.buildActivity(CustomerService.class).setup().get();
        // Opening the reply tab marks the answer read; the idle runs the work the click posted.
        feedback.findViewById(R.id.radioButtonReply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(0), new SharedPreferencesModel(app).getValue("hasNewUnreadReply", Integer.class));
    }

    @Test
    public void aNoticeFromTheServerIsFetchedAndAnnounced() throws Exception {
        // No sign-in happens in this test, so bindAll is not called and only NotificationService
        // runs.
        server.store.notices.put("en", "Maintenance tonight");
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        // The binder exposes the notice text the service fetched after onCreate.
        NotificationService.NotificationBinder binder = (NotificationService.NotificationBinder) service.onBind(new Intent());
        await(() -> binder.getNoticeText().contains("Maintenance tonight"));
        // the login screen shows the text the broadcast carries
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(sent -> sent.getAction().equals("com.NoticeChange.abellstar")
                && String.valueOf(sent.getStringExtra("notice")).contains("Maintenance tonight")));
    }

    @Test
    public void aPushTokenIsRegisteredForTheSignedInUser() throws Exception {
        // the app starts on a Xiaomi phone, whose push service registers it before anyone signs in
        ShadowBuild.setManufacturer("Xiaomi");
        // onCreate runs again so the application start sees the Xiaomi manufacturer set just
        // above.
        app.onCreate();
        MiPushCommandMessage registered = new MiPushCommandMessage();
        registered.setCommand("register");
        registered.setCommandArguments(List.of("mi-reg-1"));
        // Hands over a registration result with token mi-reg-1 before any user has signed in.
        new XIAOMIPushReceiver().onReceiveRegisterResult(app, registered);
        login("carol");

        // pushes maps an account to its token and platform entries; await is needed because they
        // arrive over HTTP after sign-in.
        Map<String, Store.J> pushes = stored("pushes");
        await(() -> pushes.containsKey("carol") && pushes.get("carol").containsKey("mi-reg-1")
                && pushes.get("carol").containsKey("platform"));
        assertEquals("xiaomi", pushes.get("carol").s("mi-reg-1"));
        assertEquals("android", pushes.get("carol").s("platform"));
    }

    @Test
    public void aProbeOnAnotherPhoneIsFollowedThroughTheCloud() throws Exception {
        login("dave");
        String probe = "A4:C1:38:00:00:02";
        // One-element array so the lambda can set it; it takes the callback's message whether or
        // not ok is true.
        String[] uploaded = new String[1];
        // the phone next to the probe uploads its reading
        new HttpModelImpl().recordMeasurement(probe, "dave", new Date(), 36.5f, 55f, "2", 30f, 80f,
                (ok, message) -> uploaded[0] = message);
        // Only waits for the callback; whether the upload worked is checked through the values
        // read back below.
        await(() -> uploaded[0] != null);

        // Registers fresh BLEService and BackService binders for the binds CloudService makes;
        // onBind is called with a null intent here.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BLEService.class), new ComponentName(app, BLEService.class),
                Robolectric.buildService(BLEService.class).create().get().onBind(null));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BackService.class), new ComponentName(app, BackService.class),
                Robolectric.buildService(BackService.class).create().get().onBind(null));
        CloudService.CloudBinder cloud = (CloudService.CloudBinder)
                Robolectric.buildService(CloudService.class).create().get().onBind(new Intent());
        // Delivers the service connections, so CloudService holds its binders before connectCloud.
        shadowOf(Looper.getMainLooper()).idle();

        cloud.connectCloud(probe, true, 1);
        // Waits until the cloud connection for the probe reports state 1.
        await(() -> cloud.getConnectState(probe) == 1);
        // 36.5 and 55 are the values recordMeasurement uploaded; the 0.01 delta allows for float
        // rounding.
        assertEquals(36.5f, cloud.getCloudDataMap().get(probe).getTemp(), 0.01f);
        assertEquals(55f, cloud.getCloudDataMap().get(probe).getHum(), 0.01f);
    }
}
