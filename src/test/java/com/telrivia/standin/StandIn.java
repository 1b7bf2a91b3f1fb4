package com.telrivia.standin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * The server stand-in for tests: one per test JVM on free ports (HTTP, and TCP one above), with the
 * setting that ServerConfig reads once (telrivia.server) pointed at it.
 */
public final class StandIn {
    private static StandInServer server;

    public static synchronized StandInServer server() throws IOException {
        if (server == null) {
            String setting = System.getProperty("telrivia.server");
            int port = setting != null ? Integer.parseInt(setting.substring(setting.lastIndexOf(':') + 1)) : freePortPair();
            server = StandInServer.start(port, port + 1);
            System.setProperty("telrivia.server", "127.0.0.1:" + port);
        }
        return server;
    }

    /** Stops the HTTP side: nothing listens until the next server() starts a fresh one. */
    public static synchronized void stop() {
        server.stop();
        server = null;
    }

    private static int freePortPair() throws IOException {
        while (true) {
            int port;
            try (ServerSocket first = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                port = first.getLocalPort();
            }
            try (ServerSocket second = new ServerSocket(port + 1, 1, InetAddress.getLoopbackAddress())) {
                return port;
            } catch (IOException taken) {
                // try another pair
            }
        }
    }
}
