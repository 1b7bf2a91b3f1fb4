package com.telrivia.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telrivia.R;
import com.telrivia.config.ServerConfig;
import com.telrivia.service.RunningServices;
import com.telrivia.standin.StandInServer;
import com.telrivia.standin.Store;

import androidx.recyclerview.widget.RecyclerView;

import core.session.UserSession;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** What the screen job tests share: the server stand-in, a signed-in user, waiting for replies. */
public final class ScreenJobs {
    public static StandInServer server;

    /** Starts the stand-in for a test class (each class stops it after, so the next can take the port). */
    public static StandInServer server() throws IOException {
        if (server == null) {
            server = RunningServices.startServer();
            // a screen that binds a service gets the service itself, one per kind, as on a phone
            System.setProperty("robolectric.bindRealServices", "true");
        }
        return server;
    }

    public static void stop() {
        server.stop();
        server = null;
        System.clearProperty("robolectric.bindRealServices");
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper's due work until the condition holds (replies come from OkHttp's threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !holds(condition); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(holds(condition));
    }

    /** A look at lists the app's worker threads add to (sent broadcasts) may meet one being added; it looks again later. */
    private static boolean holds(BooleanSupplier condition) {
        try {
            return condition.getAsBoolean();
        } catch (java.util.ConcurrentModificationException e) {
            return false;
        }
    }

    /** A form post to the stand-in, as another phone or the device itself would make it. */
    public static String post(String path, String... form) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(ServerConfig.primaryUrl + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A baby of this account on the stand-in, with these probes bound to her under her name (as from another phone); her id. */
    public static String baby(String user, String name, String... probes) throws Exception {
        String id = new JSONObject(post("/mobile/createBaby", "account", user, "brand", "abellstar", "babyname", name,
                "gender", "0", "birth", "2023-01-01")).getString("baby_id");
        for (String mac : probes) {
            post("/mobile/addXuxu", "macOfTheAddXuXu", mac, "requestOfOwner", user, "nickNameOfXuXu", name, "shitcheck", "1", "babyId", id);
        }
        return id;
    }

    /**
     * An account on the stand-in (registered as from another phone) with these babies there, signed in on this phone's
     * login screen as a user does, and the main screen that the login opens, once it has taken a current baby.
     */
    public static ActivityController<MainActivity> signIn(String user, String... babies) throws Exception {
        post("/mobile/regist", "registUser", user, "registpasswd", "secret1", "registcode", "", "registnick", user);
        for (String baby : babies) {
            baby(user, baby);
        }
        boolean hasBaby = !post("/mobile/getBabyList", "account", user).contains("\"count\":0");
        // a phone whose user has let the app see its location, with Bluetooth on
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        ((EditText) login.get().findViewById(R.id.edUserName)).setText(user);
        ((EditText) login.get().findViewById(R.id.edPassword)).setText("secret1");
        login.get().findViewById(R.id.btnLogin).performClick();
        await(() -> login.get().isFinishing());
        // the login screen gives way to the main screen, which has the window's focus; it is gone before
        // the main screen signs in again, so that sign-in's report opens no second main screen
        Intent next = shadowOf(login.pause().get()).getNextStartedActivity();
        login.stop().destroy();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup().windowFocusChanged(true);
        await(() -> !hasBaby || UserSession.getInstance().getUser().getCurBabyId() != null);
        return main;
    }

    /** The current baby that the main screen took from the server. */
    public static String babyId() {
        return UserSession.getInstance().getUser().getCurBabyId();
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The list with its rows laid out, as on a phone's screen. */
    public static RecyclerView rows(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Presses a button of the AlertDialog shown last; its listener runs from the dialog's handler. */
    public static void press(int which) {
        ((androidx.appcompat.app.AlertDialog) latestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the dialog shown last, or null. */
    public static String dialogMessage() {
        TextView message = latestDialog() == null ? null : latestDialog().findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** A field of the stand-in's state, as the server holds it. */
    @SuppressWarnings("unchecked")
    public static <T> T stored(String field) throws Exception {
        Field f = Store.class.getDeclaredField(field);
        f.setAccessible(true);
        return (T) f.get(server().store);
    }
}
