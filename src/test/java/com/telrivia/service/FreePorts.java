package com.telrivia.service;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Random;

/**
 * Points ServerConfig at free ports before the first test starts the app: every Robolectric test
 * creates MyApplication, which reads ServerConfig, and ServerConfig reads this setting once per
 * sandbox (HTTP on its port, TCP on the next one), so a first test class that starts no server would
 * leave it at the default 8080. Surefire registers it as a listener.
 */
public class FreePorts extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        choose();
    }

    /** The ports lie below the kernel's ephemeral range, as RunningServices.useFreePorts picks them. */
    static synchronized void choose() {
        if (System.getProperty("telrivia.server") == null) {
            int port;
            do {
                port = 20000 + new Random().nextInt(10000);
            } while (!free(port) || !free(port + 1));
            System.setProperty("telrivia.server", "127.0.0.1:" + port);
        }
    }

    private static boolean free(int port) {
        try (ServerSocket s = new ServerSocket(port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
