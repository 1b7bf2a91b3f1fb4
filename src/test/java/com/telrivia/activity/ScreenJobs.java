package com.telrivia.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.telrivia.bean.userbean;
import com.telrivia.config.ServerConfig;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.service.BLEService;
import com.telrivia.service.BackService;
import com.telrivia.service.CloudService;
import com.telrivia.standin.StandInServer;
import com.telrivia.standin.Store;

import core.session.UserSession;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.function.BooleanSupplier;

/** What the screen job tests share: the server stand-in, a signed-in user, waiting for replies. */
public final class ScreenJobs {
    public static StandInServer server;

    /** Starts the stand-in for a test class (each class stops it after, so the next can take the port). */
    public static StandInServer server() throws IOException {
        if (server == null) {
            // ServerConfig takes its address from this setting once: HTTP on its port, TCP on the next one.
            if (System.getProperty("telrivia.server") == null) {
                int port;
                do {
                    try (ServerSocket s = new ServerSocket(0)) {
                        port = s.getLocalPort();
                    }
                } while (!free(port + 1));
                System.setProperty("telrivia.server", "127.0.0.1:" + port);
            }
            server = StandInServer.start(ServerConfig.tcpPort - 1, ServerConfig.tcpPort);
        }
        return server;
    }

    public static void stop() {
        server.stop();
        server = null;
    }

    private static boolean free(int port) {
        try (ServerSocket s = new ServerSocket(port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper's due work until the condition holds (replies come from OkHttp's threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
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

    /** An account on the stand-in, signed in on this phone with the given current baby and G1. */
    public static userbean signIn(String user, String babyId, String g1Mac) throws IOException {
        server();
        post("/mobile/regist", "registUser", user, "registpasswd", "secret1", "registcode", "", "registnick", user);
        userbean account = new userbean(null, user, user, "secret1", new Date(), false, user, babyId, g1Mac);
        account = new DbModelImpl().updateUser(account);
        UserSession.getInstance().setUser(account);
        return account;
    }

    /** The user's BackService, logged in over TCP, handed to every screen that binds it. */
    public static BackService.BackServiceBinder backService(String user) throws InterruptedException {
        BackService.BackServiceBinder binder = (BackService.BackServiceBinder)
                Robolectric.buildService(BackService.class).create().get().onBind(new Intent());
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), BackService.class), binder);
        binder.login(user, "secret1", false);
        await(() -> shadowOf(app()).getBroadcastIntents().stream().anyMatch(sent ->
                sent.getAction().equals("com.TcpConnStateChange.abellstar") && sent.getIntExtra("code", 0) == 2));
        return binder;
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** A field of the stand-in's state, as the server holds it. */
    @SuppressWarnings("unchecked")
    public static <T> T stored(String field) throws Exception {
        Field f = Store.class.getDeclaredField(field);
        f.setAccessible(true);
        return (T) f.get(server().store);
    }

    /** The cloud and BLE services that the device list binds, as the app runs them. */
    public static void bindDeviceServices() {
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), CloudService.class),
                Robolectric.buildService(CloudService.class).create().get().onBind(new Intent()));
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), BLEService.class),
                Robolectric.buildService(BLEService.class).create().get().onBind(new Intent()));
    }
}
