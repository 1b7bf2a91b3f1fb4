package com.telrivia.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.telrivia.config.ServerConfig;
import com.telrivia.location.LocationService;
import com.telrivia.standin.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What the running app talks to: the server stand-in, and its own services, each binding given the service's own binder (Robolectric connects only the bindings it is given). */
public final class RunningServices {
    private static final List<Class<? extends Service>> SERVICES = Arrays.asList(BLEService.class, BackService.class,
            CheckService.class, CloudService.class, BLEGatewayService.class, LocationService.class, NotificationService.class);

    private RunningServices() {
    }

    /** Points ServerConfig at free ports (HTTP, then TCP on the next one); call it in @BeforeClass: ServerConfig reads the setting once, when the app starts. */
    public static void useFreePorts() throws IOException {
        if (System.getProperty("telrivia.server") == null) {
            int port;
            do {
                try (ServerSocket s = new ServerSocket(0)) {
                    port = s.getLocalPort();
                }
            } while (!free(port + 1));
            System.setProperty("telrivia.server", "127.0.0.1:" + port);
        }
    }

    public static StandInServer startServer() throws IOException {
        return StandInServer.start(ServerConfig.tcpPort - 1, ServerConfig.tcpPort);
    }

    private static boolean free(int port) {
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
        for (Class<? extends Service> service : SERVICES) {
            ServiceController<? extends Service> controller = Robolectric.buildService(service);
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
}
