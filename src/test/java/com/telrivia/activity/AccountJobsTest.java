package com.telrivia.activity;

import static com.telrivia.activity.ScreenJobs.app;
import static com.telrivia.activity.ScreenJobs.await;
import static com.telrivia.activity.ScreenJobs.latestDialog;
import static com.telrivia.activity.ScreenJobs.post;
import static com.telrivia.activity.ScreenJobs.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.telrivia.R;
import com.telrivia.model.SharedPreferencesModel.SharedPreferencesModel;
import com.telrivia.service.RunningServices;
import com.telrivia.standin.Store;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Map;

/** The account screens and guides: the first-run guide, registering, resetting a password, the settings checklist, the avatar. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    @BeforeClass
    public static void startServer() throws IOException {
        server();
    }

    @AfterClass
    public static void stopServer() {
        ScreenJobs.stop();
    }

    /** The replies still coming are handled while this test's app is there, not in the next test's. */
    @After
    public void settle() {
        RunningServices.settle();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The verification code that the SMS stand-in texted to this number. */
    private static String smsCode(String phone) {
        String code = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SMSSDK")) {
            if (item.msg.contains(" " + phone + ":")) code = item.msg.substring(item.msg.lastIndexOf(' ') + 1);
        }
        return code;
    }

    @Test
    public void theFirstRunGuideEndsOnTheLoginAndIsNotShownAgain() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class,
                new Intent(app(), GuideActivity.class).putExtra("verBefore", 0).putExtra("goMain", false)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the last page lies next to the first in the pager, its button ready
        guide.findViewById(R.id.id_ok).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        assertEquals(Integer.valueOf(Build.VERSION.SDK_INT), new SharedPreferencesModel(app()).getValue("verBefore", Integer.class));

        // a later start with that level has no pages: the guide goes on to the login and closes
        GuideActivity again = Robolectric.buildActivity(GuideActivity.class, new Intent(app(), GuideActivity.class)
                .putExtra("verBefore", Build.VERSION.SDK_INT).putExtra("goMain", false)).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void aPhoneSettingThatBlocksAlertsIsListedUntilItIsOn() {
        NotificationManager notifications = app().getSystemService(NotificationManager.class);
        shadowOf(notifications).setNotificationsEnabled(false);
        ActivityController<GuideSettingActivity> controller = Robolectric.buildActivity(GuideSettingActivity.class).setup();
        RecyclerView checklist = controller.get().findViewById(R.id.recyclerView);
        shadowOf(Looper.getMainLooper()).idle();
        TextView first = checklist.getChildAt(0).findViewById(R.id.tv_title);
        assertEquals("1." + app().getString(R.string.title_notification), first.getText().toString().trim());

        checklist.getChildAt(0).findViewById(R.id.tv_subtitle).performClick();
        latestDialog().findViewById(R.id.button).performClick();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(controller.get()).getNextStartedActivity().getAction());

        // back from the system settings with alerts allowed
        shadowOf(notifications).setNotificationsEnabled(true);
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < checklist.getChildCount(); i++) {
            String title = ((TextView) checklist.getChildAt(i).findViewById(R.id.tv_title)).getText().toString();
            assertFalse(title.endsWith(app().getString(R.string.title_notification)));
        }
    }

    /** A login tapped while the screen's services are still being bound signs in once they are. */
    @Test
    public void aLoginTappedBeforeTheServicesAreBoundSignsIn() throws Exception {
        post("/mobile/regist", "registUser", "13900000002", "registpasswd", "abc123", "registcode", "", "registnick", "Cy");
        // the screen is resumed but its window not yet up: the main looper has not run, so no binding has landed
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).create().start().postCreate(null).resume();
        type(login.get(), R.id.edUserName, "13900000002");
        type(login.get(), R.id.edPassword, "abc123");
        login.get().findViewById(R.id.btnLogin).performClick();
        login.visible();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the bindings land; the login is tried again after half a second
        await(() -> login.get().isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login.get()).getNextStartedActivity().getComponent().getClassName());
        login.pause().stop().destroy();
    }

    @Test
    public void anAccountIsRegisteredWithTheCodeTextedToItsNumber() throws Exception {
        ActivityController<registerActivity> controller = Robolectric.buildActivity(registerActivity.class).setup();
        registerActivity screen = controller.get();
        type(screen, R.id.editUserName, "13900000001");
        type(screen, R.id.editNickName, "Ann");
        type(screen, R.id.editPassword, "abc123");
        type(screen, R.id.editPasswordAgain, "abc123");
        screen.findViewById(R.id.btnSendActiviteCode).performClick();
        await(() -> smsCode("13900000001") != null);

        type(screen, R.id.editActivitCode, smsCode("13900000001"));
        screen.findViewById(R.id.buttonFindPassword).performClick();
        await(() -> app().getString(R.string.registerSuccess).equals(ScreenJobs.dialogMessage()));
        ScreenJobs.press(DialogInterface.BUTTON_POSITIVE);

        assertTrue(server.store.checkPassword("13900000001", "abc123"));
        assertEquals("13900000001", shadowOf(screen).getResultIntent().getStringExtra("userName"));
        assertTrue(screen.isFinishing());
        // gone, as after the user leaves it: its SMS handler (the SDK's handlers outlive a test) is unregistered
        controller.pause().stop().destroy();
    }

    @Test
    public void aForgottenPasswordIsResetWithTheMailedCode() throws Exception {
        String mail = "bea@example.com";
        post("/mobile/sendEmail", "emailYouWantToRegist", mail);
        post("/mobile/regist", "registUser", mail, "registpasswd", "old123", "registcode", server.store.emailCode(mail), "registnick", "Bea");

        ActivityController<FindPasswordActivity> controller = Robolectric.buildActivity(FindPasswordActivity.class).setup();
        FindPasswordActivity screen = controller.get();
        type(screen, R.id.editUserName, mail);
        type(screen, R.id.editPassword, "new456");
        type(screen, R.id.editPasswordAgain, "new456");
        screen.findViewById(R.id.btnSendActiviteCode).performClick();
        await(() -> server.store.emailCode(mail) != null);

        type(screen, R.id.editActivitCode, server.store.emailCode(mail));
        screen.findViewById(R.id.buttonFindPassword).performClick();
        // the page tells of the change once the reply has come: leaving earlier, the reply would reach a page that is gone
        await(() -> app().getString(R.string.changePasswordSuccess).equals(ScreenJobs.dialogMessage()));
        assertTrue(server.store.checkPassword(mail, "new456"));
        // gone, as after the user leaves it: its SMS handler (the SDK's handlers outlive a test) is unregistered
        controller.pause().stop().destroy();
    }

    @Test
    public void theAvatarSetOnAnotherPhoneIsFetchedWhenThePersonalPageOpens() throws Exception {
        String mail = "ann+b@example.com", avatar = mail + "_abellstar_1700000000000.png";
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        post("/mobile/sendEmail", "emailYouWantToRegist", mail);
        post("/mobile/regist", "registUser", mail, "registpasswd", "secret1", "registcode", server.store.emailCode(mail), "registnick", "Ann");
        // the avatar the user sent from another phone
        ScreenJobs.<Map<String, byte[]>>stored("files").put("avatar/" + avatar, picture);
        ScreenJobs.<Map<String, Store.J>>stored("accounts").get(mail).put("avatar", avatar);
        ScreenJobs.signIn(mail);

        Robolectric.buildActivity(personalInformationSetting.class).setup();
        File kept = new File(com.tool.utils.getStorageDir(app()) + "/" + mail + "/HeadImage", avatar);
        await(() -> kept.length() == picture.length);
    }
}
