package com.telrivia.config;

/**
 * Where the app's own server is. Every address comes from one setting, the system property
 * telrivia.server ("host:port", default 127.0.0.1:8080): HTTP goes to that port and the TCP
 * session to the next one up.
 */
public class ServerConfig {
    private static final String server = System.getProperty("telrivia.server", "127.0.0.1:8080");

    public static final String serverHost = server.substring(0, server.lastIndexOf(':'));
    public static final String primaryUrl = "http://" + server;
    public static final String secondaryUrl = primaryUrl;
    public static final String baseUrl = primaryUrl;
    public static final String serverUrl = primaryUrl;
    public static final String tcpHost = serverHost;
    public static final int tcpPort = Integer.parseInt(server.substring(server.lastIndexOf(':') + 1)) + 1;

    /** A server on this machine is a development one. */
    public static boolean isDebug() {
        return serverHost.equals("127.0.0.1") || serverHost.equals("localhost");
    }
}
