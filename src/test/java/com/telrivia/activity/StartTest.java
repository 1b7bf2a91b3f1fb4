package com.telrivia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.telrivia.R;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.location.LocationService;
import com.telrivia.model.SharedPreferencesModel.SharedPreferencesModel;
import com.telrivia.service.BLEGatewayService;
import com.telrivia.service.BLEService;
import com.telrivia.service.BackService;
import com.telrivia.service.CheckService;
import com.telrivia.service.CloudService;
import com.telrivia.service.NotificationService;
import com.telrivia.service.RunningServices;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: the app as a user first opens it, against the server stand-in. The launcher's splash
 * leads to the privacy agreement, the guide and the login; signing in opens the main screen with its
 * three tabs. Each screen is saved as a PNG under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {
    @BeforeClass
    public static void startServer() throws Exception {
        ScreenJobs.server();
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

    /** The app's services as the screens bind them: every binder is known before any service starts binding the others. */
    static void bindServices() {
        java.util.List<org.robolectric.android.controller.ServiceController<?>> services = new java.util.ArrayList<>();
        for (Class<? extends android.app.Service> service : new Class[]{BackService.class, BLEService.class, CloudService.class,
                NotificationService.class, CheckService.class, LocationService.class, BLEGatewayService.class}) {
            org.robolectric.android.controller.ServiceController<?> controller = Robolectric.buildService(service);
            shadowOf(ScreenJobs.app()).setComponentNameAndServiceForBindServiceForIntent(new Intent(ScreenJobs.app(), service),
                    new ComponentName(ScreenJobs.app(), service), controller.get().onBind(new Intent()));
            services.add(controller);
        }
        for (org.robolectric.android.controller.ServiceController<?> controller : services) {
            controller.create();
        }
    }

    static void shot(View root, String name) throws Exception {
        // a phone hands the window its status bar's height; Robolectric's window gets none, so screens
        // that fit the system windows would draw their title under the status bar tint
        android.content.res.Resources res = root.getResources();
        int statusBar = res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"));
        root.dispatchApplyWindowInsets(new android.view.WindowInsets.Builder()
                .setSystemWindowInsets(android.graphics.Insets.of(0, statusBar, 0, 0)).build());
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream));
        }
    }

    /** Taps a tab; the pages slide (a frame is drawn once the slide's time is over, which ends it). */
    static void tab(Activity main, int tab) {
        main.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        View decor = main.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // the screen in front has the window's focus, as on a phone
        return Robolectric.buildActivity(expected, intent).setup().windowFocusChanged(true).get();
    }

    @Test
    public void theFirstStartAgreesToThePrivacyTermsAndSignsInToTheMainScreen() throws Exception {
        // an account with a baby and her two probes on the server
        ScreenJobs.post("/mobile/regist", "registUser", "13800000001", "registpasswd", "secret1", "registcode", "", "registnick", "Ann");
        ScreenJobs.baby("13800000001", "Mia", "A4:C1:38:00:00:01", "A4:C1:38:00:00:02");
        bindServices();
        ActivityController<StartupActivity> startup = Robolectric.buildActivity(StartupActivity.class).setup();
        shot(startup.get().getWindow().getDecorView(), "01-startup");

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Dialog agreement = ScreenJobs.latestDialog();
        assertTrue(agreement.isShowing());
        shot(agreement.getWindow().getDecorView(), "02-agreement");
        agreement.findViewById(R.id.tv_agree).performClick();
        assertEquals(Integer.valueOf(0), new SharedPreferencesModel(ScreenJobs.app()).getValue("verBefore", Integer.class));

        GuideActivity guide = next(startup.get(), GuideActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        shot(guide.getWindow().getDecorView(), "03-guide");
        androidx.viewpager.widget.ViewPager pages = (androidx.viewpager.widget.ViewPager) ((android.view.ViewGroup) guide.findViewById(R.id.contentFrameLayout)).getChildAt(0);
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.id_ok).performClick();

        LoginActivity login = next(guide, LoginActivity.class);
        shot(login.getWindow().getDecorView(), "04-login");
        ((EditText) login.findViewById(R.id.edUserName)).setText("13800000001");
        ((EditText) login.findViewById(R.id.edPassword)).setText("secret1");
        login.findViewById(R.id.btnLogin).performClick();
        ScreenJobs.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("13800000001", new DbModelImpl().getCurrentUser().getUsername());

        // the home screen takes the account's baby and probes from the server
        MainActivity main = next(login, MainActivity.class);
        androidx.recyclerview.widget.RecyclerView probes = main.findViewById(R.id.myDevicelistView);
        ScreenJobs.await(() -> probes.getAdapter() != null && probes.getAdapter().getItemCount() == 2);
        assertEquals("Mia", ((android.widget.TextView) main.findViewById(R.id.tv_babyName)).getText().toString());
        shot(main.getWindow().getDecorView(), "05-home");
        assertTrue(probes.getChildAt(0).findViewById(R.id.hsp_favorite_displayname).getWidth() > 0);
        // a first start then points out the add button, and after "got it" the help tab
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertNotNull(main.findViewById(R.id.ivIsee));
        shot(main.getWindow().getDecorView(), "05b-home-tip");
        for (int i = 0; i < 3 && main.findViewById(R.id.ivIsee) != null; i++) {
            main.findViewById(R.id.ivIsee).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        tab(main, R.id.radioButtonHelp);
        assertEquals(main.getString(R.string.help), ((android.widget.TextView) main.findViewById(R.id.tv_title)).getText().toString());
        shot(main.getWindow().getDecorView(), "06-help");
        tab(main, R.id.radioButtonSetting);
        assertEquals(main.getString(R.string.setup), ((android.widget.TextView) main.findViewById(R.id.tv_title)).getText().toString());
        shot(main.getWindow().getDecorView(), "07-settings");
    }
}
