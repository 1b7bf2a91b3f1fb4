/*
 * Robolectric tests that drive jobs begun from the main screen end to end against a server that
 * startServer publishes a help item on once and stopServer shuts down, both through ScreenJobs.
 * Every test gets its own account number, clears FileProvider's cached map, binds the services and
 * signs in before it runs, and RunningServices.settle drains what is left after it. The tests tap
 * views, pick rows in the latest dialog and then either assert at once or poll with
 * ScreenJobs.await. Results are read from the records the server keeps (through
 * ScreenJobs.stored), from the views, or from the broadcasts the shadow application has captured.
 */
package com.telrivia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telrivia.ClipImageActivity;
import com.telrivia.R;
import com.telrivia.bean.GeneralSettingBean;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.model.SharedPreferencesModel.SharedPreferencesModel;
import com.telrivia.push.HUAWEIPushService;
import com.telrivia.service.RunningServices;
import com.telrivia.standin.Store.J;
import com.tool.crypto.AesCipher;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * The jobs begun on the main screen: its settings tab, the help and feedback screens, a scanned QR code
 * and a notification tap.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {
    /**
     * Only its length is used: the help test waits until the file the phone kept has exactly these
     * 4 bytes.
     */
    private static final byte[] HELP_PICTURE = {(byte) 0x89, 'P', 'N', 'G'};
    /**
     * Static, so it counts across the class: JUnit builds a new instance for every test, and each
     * instance increments it once, giving "13800000101", then "13800000102", and so on; past 99
     * the two-digit pad grows to three digits.
     */
    private static int users;
    /** Each test's own account: a sign-in pushes out a session of the same account that an earlier test left open. */
    private final String USER = String.format("138000001%02d", ++users);

    /**
     * Runs once before any test, so every test sees this one question; the help tab test therefore
     * expects the list to hold two rows.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        // a help question the server's operator has published, with its picture
        ScreenJobs.server().store.publishHelpItem("en", J.of("title", "How do I add a probe?", "detail1", "Press its button.", "detail2", "",
                "image1", "add-probe.png", "image2", ""), Map.of("add-probe.png", HELP_PICTURE));
    }

    /**
     * Runs once after the last test, after every test's settle has drained its replies.
     */
    @AfterClass
    public static void stopServer() {
        ScreenJobs.stop();
    }

    /**
     * The signed-in main screen from signIn; the help, logout and QR tests act on it directly.
     */
    private MainActivity main;

    /**
     * The order matters: the cache is cleared and the services are bound before the sign-in
     * starts, and get() yields the MainActivity that the sign-in opened.
     */
    @Before
    public void signIn() throws Exception {
        // each test's app has its own files root: the camera's file provider forgets the one an earlier test's app had
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, so it needs setAccessible, and it is read with a null
        // receiver.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        StartTest.bindServices();
        // USER differs per test, so server records keyed by account never mix between tests.
        main = ScreenJobs.signIn(USER, "Lily").get();
    }

    /** Clicks are debounced until the main looper runs again; that run, and the replies still coming, are left for no later test. */
    @After
    public void runPendingWork() {
        RunningServices.settle();
    }

    /**
     * Casts to the AppCompat AlertDialog, so it fits only screens that build that kind; the
     * feedback test casts the latest dialog to the framework AlertDialog instead.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Runs every task that is already due on the main looper without moving its clock; delayed
     * work needs idleFor.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** After the app was closed, a notification's tap opens the main screen at once, and that signs the saved user in again. */
    @Test
    public void aNotificationTapAfterARestartOpensTheMainScreenWhichSignsTheSavedUserIn() throws Exception {
        NotificationManager notifications = (NotificationManager) ScreenJobs.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 7 is the one the restart intent passes as notifyId below, and the test then expects
        // that notification to be gone.
        notifications.notify(7, new android.app.Notification());
        // the app's process ends (its calls answered first) and starts again: its memory is gone, its database kept
        RunningServices.settle();
        // Clearing the session's user and running onCreate again stand for the new process; the
        // database is left as it was.
        core.session.UserSession.getInstance().setUser(null);
        ScreenJobs.app().onCreate();
        // StartupActivity gets noWaiting and notifyId 7, as a tap would send them, and is expected
        // to start MainActivity straight away.
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class,
                new Intent().putExtra("noWaiting", true).putExtra("notifyId", 7)).setup().get();
        Intent next = shadowOf(startup).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(shadowOf(notifications).getNotification(7));

        // Counted before MainActivity is built, so the await below passes only on a login answered
        // after the restart, not on the one from signIn.
        long logins = loginsAnswered();
        Robolectric.buildActivity(MainActivity.class, next).setup();
        // Moves the main clock one second so that work the new screen posted with a delay gets to
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ScreenJobs.await(() -> loginsAnswered() > logins);
    }

    /**
     * Counts every captured broadcast of the connection-state action whose "code" extra is 2; a
     * broadcast without the extra reads 0 and is not counted. The shadow keeps all broadcasts sent
     * so far, so the count only grows.
     */
    private static long loginsAnswered() {
        return shadowOf(ScreenJobs.app()).getBroadcastIntents().stream().filter(sent ->
                "com.TcpConnStateChange.abellstar".equals(sent.getAction()) && sent.getIntExtra("code", 0) == 2).count();
    }

    @Test
    public void theTemperatureUnitIsSwitchedToFahrenheit() {
        GeneralActivity general = Robolectric.buildActivity(GeneralActivity.class).setup().get();
        general.findViewById(R.id.layoutTemperatureSetting).performClick();
        // Picks position 1 in the unit list; the test expects the ℉ sign (U+2109), unit value 1
        // stored for USER, and a unit-change broadcast.
        dialog().getListView().performItemClick(null, 1, 1);
        idle();
        assertEquals("\u2109", ((TextView) general.findViewById(R.id.textViewTemperatureUnit)).getText().toString());
        assertEquals(1, new SharedPreferencesModel(general).getValue(USER, GeneralSettingBean.class).getTemperature_unit());
        assertTrue(shadowOf(ScreenJobs.app()).getBroadcastIntents().stream()
                .anyMatch(sent -> "com.TemperatureUnitChange.abellstar".equals(sent.getAction())));
    }

    @Test
    public void theAlarmRingsUntilStopped() {
        RingtoneSettingActivity ringtone = Robolectric.buildActivity(RingtoneSettingActivity.class).setup().get();
        ringtone.findViewById(R.id.view_duration).performClick();
        // Position 1 in the duration list is expected to show the all_time_ring text and to store
        // duration 1.
        dialog().getListView().performItemClick(null, 1, 1);
        assertEquals(ringtone.getString(R.string.all_time_ring), ((TextView) ringtone.findViewById(R.id.textView_duration)).getText().toString());
        assertEquals(1, new SharedPreferencesModel(ringtone).getValue(USER, GeneralSettingBean.class).getNotifyAlarmDuration());
    }

    @Test
    public void theAboutPageSaysTheAppIsTheNewest() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The version label is expected to read the app name followed by " 1.0".
        assertTrue(((TextView) about.findViewById(R.id.textViewNowVersion)).getText().toString().startsWith(about.getString(R.string.app_name) + " 1.0"));
        about.findViewById(R.id.buttonCheckUpdate).performClick();
        // The update check is answered off the main thread, so the dialog's message is polled
        // rather than asserted once.
        ScreenJobs.await(() -> ScreenJobs.dialogMessage() != null && ScreenJobs.dialogMessage().startsWith(about.getString(R.string.newestVewsion)));
    }

    @Test
    public void thePersonalInformationIsChangedOnTheServer() throws Exception {
        personalInformationSetting info = Robolectric.buildActivity(personalInformationSetting.class).setup().get();
        // Waits for the personal info to reach the local database before the first edit.
        ScreenJobs.await(() -> new DbModelImpl().getPersonalInfo(USER) != null);
        info.findViewById(R.id.layoutNickName).performClick();
        // The nickname dialog uses the editcameraname field for its input; so does the
        // mail-address dialog below.
        Dialog nickname = dialog();
        ((EditText) nickname.findViewById(R.id.editcameraname)).setText("Mum");
        ((AlertDialog) nickname).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ScreenJobs.await(() -> "Mum".equals(((TextView) info.findViewById(R.id.textViewNickName)).getText().toString()));
        // Asks the server directly, so the check does not depend only on the screen's own copy.
        assertTrue(ScreenJobs.post("/mobile/getUserInfo", "userName", USER).contains("Mum"));

        info.findViewById(R.id.layoutSex).performClick();
        // Position 1 in the sex list; the server is expected to store it as "w".
        dialog().getListView().performItemClick(null, 1, 1);
        ScreenJobs.await(() -> info.getString(R.string.female).contentEquals(((TextView) info.findViewById(R.id.textViewSex)).getText()));
        info.findViewById(R.id.layoutMailAddress).performClick();
        ((EditText) dialog().findViewById(R.id.editcameraname)).setText("mum@example.com");
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ScreenJobs.await(() -> "mum@example.com".contentEquals(((TextView) info.findViewById(R.id.textViewMailAddress)).getText()));
        // The map is read from the server's store, and the avatar await below depends on it seeing
        // later changes.
        Map<String, J> accounts = ScreenJobs.stored("accounts");
        assertEquals("w", accounts.get(USER).j("info").s("sex"));
        assertEquals("mum@example.com", accounts.get(USER).j("info").s("email"));

        // the avatar: a photo taken goes to the app's files through its provider, one from the gallery is clipped and sent
        shadowOf(ScreenJobs.app()).grantPermissions(android.Manifest.permission.CAMERA);
        info.findViewById(R.id.circleImageViewHead_user).performClick();
        dialog().getListView().performItemClick(null, 1, 1);
        // The output URI's authority equals the package name, meaning the app's own file provider
        // hands it out.
        Uri photo = shadowOf(info).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(info.getPackageName(), photo.getAuthority());
        // A 40 x 30 PNG in the files directory becomes the one picture the Gallery provider
        // serves.
        File picture = new File(info.getFilesDir(), "picked.png");
        try (java.io.OutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery gallery = new Gallery(picture);
        android.content.pm.ProviderInfo media = new android.content.pm.ProviderInfo();
        media.authority = "media";
        media.exported = true;
        gallery.attachInfo(info, media);
        ShadowContentResolver.registerProviderInternal("media", gallery);
        idle();
        info.findViewById(R.id.circleImageViewHead_user).performClick();
        dialog().getListView().performItemClick(null, 0, 0);
        Intent pick = shadowOf(info).getNextStartedActivity();
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent clip = shadowOf(info).getNextStartedActivity();
        assertEquals(ClipImageActivity.class.getName(), clip.getComponent().getClassName());
        ClipImageActivity clipper = Robolectric.buildActivity(ClipImageActivity.class, clip).setup().get();
        clipper.findViewById(R.id.clip_ok).performClick();
        // Hands the clipper's result code and intent back to the info screen as the reply to the
        // clip request.
        shadowOf(info).receiveResult(clip, shadowOf(clipper).getResultCode(), shadowOf(clipper).getResultIntent());
        // The avatar name on the server stops being empty once the upload arrives.
        ScreenJobs.await(() -> !accounts.get(USER).s("avatar").isEmpty());
        // once the upload's reply is handled, the sent avatar is the one the phone keeps
        RunningServices.settle();
        // The phone keeps the avatar under storage dir/USER/HeadImage, under the same name the
        // server stores.
        File kept = new File(com.tool.utils.getStorageDir(info) + "/" + USER + "/HeadImage", accounts.get(USER).s("avatar"));
        assertTrue(kept.exists());
    }

    /** The phone's media store, holding one picture that it gives no file path for, as recent systems do; it is read through the provider. */
    private static class Gallery extends ContentProvider {
        private final File picture;

        Gallery(File picture) {
            this.picture = picture;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Builds one row with every requested column set to null, whatever is asked; it needs
            // a non-null projection, since the row's size comes from projection.length.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[projection.length]);
            return cursor;
        }

        @Override
        public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Each call opens the same file read-only; this throws FileNotFoundException if the
            // file is gone.
            return android.os.ParcelFileDescriptor.open(picture, android.os.ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Holds nothing writable: an insert gives null, and a delete or update changes no
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void theHelpTabListsTheServersQuestions() throws Exception {
        main.findViewById(R.id.radioButtonHelp).performClick();
        androidx.recyclerview.widget.RecyclerView list = main.findViewById(R.id.recyclerViewHelp);
        // the question and a last row
        ScreenJobs.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // the question's picture is kept on the phone
        java.io.File kept = new java.io.File(com.tool.utils.getStorageDir(main) + "/help_pic/add-probe.png");
        // length() is 0 while the file does not exist, so this waits until the picture is fully
        // written.
        ScreenJobs.await(() -> kept.length() == HELP_PICTURE.length);
    }

    @Test
    public void loggingOutClearsTheUserAndItsPushTokenAndReturnsToTheLogin() throws Exception {
        // the main screen asked for a push token; it arrives, and is registered for the user
        Robolectric.buildService(HUAWEIPushService.class).create().get().onNewToken("hms-token-2");
        Map<String, J> pushes = ScreenJobs.stored("pushes");
        // The server keeps push registrations keyed by account, then by token.
        ScreenJobs.await(() -> pushes.containsKey(USER) && pushes.get(USER).containsKey("hms-token-2"));
        main.findViewById(R.id.radioButtonSetting).performClick();
        // The click debounce lets the next tap through only after the main looper runs.
        idle();
        main.findViewById(R.id.layoutExit).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(core.session.UserSession.getInstance().getUser());
        // The server is expected to drop the account's push registrations after the logout.
        ScreenJobs.await(() -> !pushes.containsKey(USER));
        assertTrue(shadowOf(ScreenJobs.app()).getBroadcastIntents().stream()
                .anyMatch(sent -> "com.ExitLogin.abellstar".equals(sent.getAction())));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the photos' thumbnails are decoded from their files
    public void aSuggestionIsSentFromTheFeedbackScreen() throws Exception {
        CustomerService feedback = Robolectric.buildActivity(CustomerService.class).setup().get();
        // Lets the screen finish the work it posted during setup before the first tap.
        shadowOf(Looper.getMainLooper()).idle();
        // two photos taken with the camera go with it
        shadowOf(ScreenJobs.app()).grantPermissions(android.Manifest.permission.CAMERA);
        for (int slot : new int[]{R.id.upload_pic_1, R.id.upload_pic_2}) {
            feedback.findViewById(slot).performClick();
            ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
            Intent camera = shadowOf(feedback).getNextStartedActivity();
            // the camera writes where the app's provider points: under the files root, less the root's name
            String photo = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath().replaceFirst("^/[^/]+", "");
            try (java.io.OutputStream out = new java.io.FileOutputStream(com.tool.utils.getStorageDir(feedback) + photo)) {
                // The two widths, 40 and 60, make the two photos' bytes differ, and the
                // distinct-hash count of 2 at the end relies on that.
                android.graphics.Bitmap.createBitmap(slot == R.id.upload_pic_1 ? 40 : 60, 30, android.graphics.Bitmap.Config.ARGB_8888)
                        .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            }
            shadowOf(feedback).receiveResult(camera, Activity.RESULT_OK, null);
            idle();
            // the slot shows the photo's thumbnail, decoded from its file
            assertEquals(200, ((android.graphics.drawable.BitmapDrawable) feedback.findViewById(slot).getBackground()).getBitmap().getWidth());
        }
        ((EditText) feedback.findViewById(R.id.feedback_content_text)).setText("Please add a night mode");
        feedback.findViewById(R.id.feedback_submit_button).performClick();
        List<J> suggests = ScreenJobs.stored("suggests");
        // The first suggestion stored on the server must carry USER and the typed text.
        ScreenJobs.await(() -> !suggests.isEmpty());
        assertEquals(USER, suggests.get(0).get("account"));
        assertEquals("Please add a night mode", suggests.get(0).get("suggest"));
        Map<String, byte[]> files = ScreenJobs.stored("files");
        // Hashes the contents of the files stored under "suggest/"; two equal photos would count
        // as one, so 2 shows both distinct uploads arrived.
        assertEquals(2, files.entrySet().stream().filter(f -> f.getKey().startsWith("suggest/"))
                .map(f -> java.util.Arrays.hashCode(f.getValue())).distinct().count());
    }

    /** The scanner's result (the probe's owner code, encrypted as printed on the box) binds the probe to the current baby. */
    @Test
    public void aScannedOwnerCodeBindsTheProbe() throws Exception {
        // The owner payload carries a MAC, which the check below looks up in the server's devices
        // map.
        String code = AesCipher.encrypt("{\"type\":\"owner\",\"dn\":\"diaper\",\"mac\":\"AA:BB:CC:DD:EE:01\",\"ver\":1}");
        // setPackage limits the broadcast to the app; the idle below delivers it, and the nickname
        // dialog then shows.
        main.sendBroadcast(new Intent("com.QRCodeRaise.abellstar").setPackage(main.getPackageName()).putExtra("result", code));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog nickname = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) nickname.findViewById(R.id.editcameraname)).setText("Lily's probe");
        nickname.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Map<String, J> devices = ScreenJobs.stored("devices");
        // Devices are keyed by MAC; the bound probe must have USER as its owner, the typed
        // nickname, and the current baby's id.
        ScreenJobs.await(() -> devices.containsKey("AA:BB:CC:DD:EE:01"));
        J probe = devices.get("AA:BB:CC:DD:EE:01");
        assertEquals(USER, probe.s("owner"));
        assertEquals("Lily's probe", probe.s("nickName"));
        assertEquals(ScreenJobs.babyId(), probe.s("babyId"));
    }
}
