package com.telrivia.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.telrivia.config.ServerConfig;
import com.telrivia.location.LocationService;
import com.telrivia.standin.StandInServer;
import com.tool.HttpManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.net.BindException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Dispatcher;

/** What the running app talks to: the server stand-in, and its own services, each binding given the service's own binder (Robolectric connects only the bindings it is given). */
public final class RunningServices {
    private static final List<Class<? extends Service>> SERVICES = Arrays.asList(BLEService.class, BackService.class,
            CheckService.class, CloudService.class, BLEGatewayService.class, LocationService.class, NotificationService.class);

    private static final List<ServiceController<? extends Service>> running = new ArrayList<>();

    private RunningServices() {
    }

    private static int port;

    /**
     * Points ServerConfig at free ports (HTTP, then TCP on the next one). ServerConfig reads the setting once in each
     * Robolectric sandbox, and this class is loaded once per sandbox: each sandbox picks its own ports, below the
     * kernel's ephemeral range, so no client socket takes them while a test class restarts the server.
     */
    public static void useFreePorts() {
        if (port == 0) {
            do {
                port = 20000 + new Random().nextInt(10000);
            } while (!free(port) || !free(port + 1));
            System.setProperty("telrivia.server", "127.0.0.1:" + port);
        }
    }

    public static StandInServer startServer() throws IOException {
        useFreePorts();
        // the previous test class's stand-in may still be letting its ports go: binding is tried again for up to 10 s
        for (int i = 0; ; i++) {
            try {
                return StandInServer.start(ServerConfig.tcpPort - 1, ServerConfig.tcpPort);
            } catch (BindException e) {
                if (i == 200) throw e;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IOException(e);
            }
        }
    }

    public static boolean free(int port) {
        try (ServerSocket s = new ServerSocket(port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Robolectric looks the binder up when bindService is called, so all are registered before the services start. */
    public static Map<Class<?>, IBinder> bindAll(Application app) {
        Map<Class<?>, IBinder> binders = new HashMap<>();
        List<ServiceController<? extends Service>> waiting = new ArrayList<>();
        running.clear(); // what an earlier test left running is gone with its application
        for (Class<? extends Service> service : SERVICES) {
            ServiceController<? extends Service> controller = Robolectric.buildService(service);
            running.add(controller);
            Intent intent = new Intent(app, service);
            IBinder binder = controller.get().onBind(intent);
            if (binder == null) {
                // a binder made in onCreate (LocationService's, which binds nothing itself)
                binder = controller.create().get().onBind(intent);
            } else {
                waiting.add(controller);
            }
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, service), binder);
            binders.put(service, binder);
        }
        for (ServiceController<? extends Service> controller : waiting) controller.create();
        return binders;
    }

    /**
     * Lets the app's HTTP calls end, their replies handled while the test's app is there: one handled after it is gone
     * would throw on the closed database, and the crash reporter would end the test JVM. Every client the app builds
     * shares the one dispatcher, which counts a call as running until its callback has returned; idling the main looper
     * may start more calls, so this returns only when none is queued or running after an idle.
     */
    public static void settle() {
        Dispatcher calls = HttpManager.getInstance().getClient().dispatcher();
        for (int i = 0; i < 400; i++) {
            if (calls.runningCallsCount() + calls.queuedCallsCount() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                if (calls.runningCallsCount() + calls.queuedCallsCount() == 0) return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        throw new AssertionError("the app's HTTP calls still run after 20 s");
    }

    /** Stops the services bindAll started, as the system would: the shared BLE client drops their devices before the next test. */
    public static void stopAll() {
        settle();
        for (ServiceController<? extends Service> controller : running) controller.destroy();
        running.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
