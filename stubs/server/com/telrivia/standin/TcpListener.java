/*
 * Stand-in for the app's own server, TCP side: the session that BackService keeps. It checks the RSA login
 * (private2048.pem beside this file, the private half of the app's assets/public2048.pem) against the
 * accounts of the Store, answers keep-alives, tells an older session of an account that it logged in
 * elsewhere, stores resent events with the HTTP ones, passes messages between accounts, and answers G1
 * commands as a plain gateway would: it records the setting or Wi-Fi list on the G1 and acknowledges.
 * Frames: "POST content-length : N\r\n\r\n" and N characters of JSON; BackService's comment lists the Mtypes.
 */
package com.telrivia.standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrivia.standin.Store.J;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

public class TcpListener {
    static final String KEY = "stubs/server/com/telrivia/standin/private2048.pem";
    /** login answers: data.type */
    static final int ACCEPTED = 0, NO_ACCOUNT = 1, WRONG_PASSWORD = 2, FAILED_CHECK = 3;

    final Store store;
    final ServerSocket server;
    final Thread accept;
    final PrivateKey key;
    final Gson gson = new Gson();
    final SecureRandom random = new SecureRandom();
    /** account -> its logged-in session */
    final Map<String, Session> sessions = new HashMap<>();
    /** probe mac -> the account whose phone reported it online */
    final Map<String, String> heldBy = new HashMap<>();

    TcpListener(Store store, int port) throws IOException {
        this.store = store;
        String pem = Files.readString(Path.of(KEY)).replaceAll("-----[^-]+-----", "").replaceAll("\\s", "");
        try {
            key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        accept = new Thread(() -> {
            try {
                while (true) new Session(server.accept()).start();
            } catch (IOException closed) {
            }
        }, "stand-in tcp");
        accept.setDaemon(true);
        accept.start();
    }

    void stop() throws IOException {
        server.close();
        try {
            // the port is let go only once the thread blocked in accept has left it
            accept.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        synchronized (store) {
            for (Session session : new ArrayList<>(sessions.values())) session.close();
        }
    }

    String decrypt(String base64) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    /** The RSKEY a client must answer to the challenge X. */
    static long rsKey(long x) {
        long[] limits = {10, 100, 1000, 10000, 100000, 1000000, 10000000};
        long[] shifts = {11, -4, -23, -11, -99, -17, -56};
        for (int i = 0; i < limits.length; i++) if (x < limits[i]) return x + shifts[i] + 1;
        return x - 39 + 1;
    }

    class Session extends Thread {
        final Socket socket;
        final Writer out;
        String account = "", password = "";
        long x = -1;
        boolean loggedIn;

        Session(Socket socket) throws IOException {
            super("stand-in tcp session");
            setDaemon(true);
            this.socket = socket;
            out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        }

        @Override
        public void run() {
            try {
                Reader in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8);
                for (String json; (json = readFrame(in)) != null; ) {
                    synchronized (store) {
                        handle(JsonParser.parseString(json).getAsJsonObject());
                    }
                }
            } catch (IOException | GeneralSecurityException | RuntimeException e) {
                if (!socket.isClosed()) e.printStackTrace();
            }
            synchronized (store) {
                close();
            }
        }

        void handle(JsonObject m) throws GeneralSecurityException {
            int mtype = m.get("Mtype").getAsInt();
            if (mtype == 1) {
                JsonObject data = JsonParser.parseString(decrypt(m.get("data").getAsString())).getAsJsonObject();
                account = m.get("userName").getAsString();
                password = data.get("password").getAsString();
                x = 1 + random.nextInt(99999999);
                send(J.of("Mtype", 176, "X", String.valueOf(x)));
            } else if (mtype == 186) {
                JsonObject data = JsonParser.parseString(decrypt(m.get("data").getAsString())).getAsJsonObject();
                int type = x < 0 || data.get("RSKEY").getAsLong() != rsKey(x) || !m.get("ac").getAsString().equals(account) ? FAILED_CHECK
                        : !store.accountExists(account) ? NO_ACCOUNT : !store.checkPassword(account, password) ? WRONG_PASSWORD : ACCEPTED;
                x = -1;
                if (type == ACCEPTED) {
                    Session older = sessions.put(account, this);
                    if (older != null && older != this) {
                        older.send(J.of("Mtype", 4));
                        older.close();
                    }
                    loggedIn = true;
                }
                send(J.of("Mtype", 1, "data", gson.toJson(J.of("type", type, "loginID", type == ACCEPTED ? account : ""))));
            } else if (!loggedIn) {
                return;
            } else if (mtype == 2) {
                send(J.of("Mtype", 2));
            } else if (mtype == 3) {
                close();
            } else if (mtype == 5) {
                String to = m.get("to").getAsString(), msg = m.get("msg").getAsString();
                boolean delivered = reachable(to);
                send(J.of("Mtype", 5, "to", to, "msg", delivered ? answer(to, msg) : msg, "code", delivered ? 0 : 1));
            } else if (mtype == 7) {
                String mac = m.get("mac").getAsString();
                if (m.get("state").getAsInt() == 1) heldBy.put(mac, account);
                else heldBy.remove(mac, account);
            } else if (mtype == 8) {
                store.addEvent(m.get("mac").getAsString(), m.get("msg").getAsString(), m.get("event_time").getAsString(),
                        m.get("kind").getAsString());
                send(J.of("Mtype", 8, "id", m.get("id").getAsLong(), "code", 0));
            }
        }

        /** Whether a message to this G1 or account can be delivered: an online G1, or an account logged in. */
        boolean reachable(String to) {
            J g1 = store.g1s.get(to);
            return g1 != null ? g1.s("onine").equals("1") : sessions.containsKey(to);
        }

        /**
         * Delivers msg and gives what comes back: an account gets it with fromacc, the sender its echo; a G1
         * records it and echoes it, except for the Wi-Fi kinds (its list) and the upgrade's start (done).
         */
        String answer(String to, String msg) {
            JsonObject command = JsonParser.parseString(msg.replace("%%", "\"")).getAsJsonObject();
            J g1 = store.g1s.get(to);
            if (g1 == null) {
                command.addProperty("fromacc", account);
                sessions.get(to).send(J.of("Mtype", 6, "msg", command.toString()));
                return msg;
            }
            int kind = command.get("kind").getAsInt();
            if (kind >= 507 && kind <= 509) {
                if (kind != 509) {
                    List<J> wifi = new ArrayList<>();
                    boolean joining = msg.contains("%%con_state%%:2");
                    command.getAsJsonArray("wifimsg").forEach(w -> {
                        int state = w.getAsJsonObject().get("con_state").getAsInt();
                        wifi.add(J.of("ssid", w.getAsJsonObject().get("ssid").getAsString(), "password",
                                w.getAsJsonObject().get("password").getAsString(), "con_state", joining ? (state == 2 ? 1 : 0) : state));
                    });
                    g1.put("wifi", wifi);
                }
                return gson.toJson(J.of("kind", kind, "wifimsg", g1.getOrDefault("wifi", List.of()))).replace("\"", "%%");
            }
            g1.put("command" + kind, command.toString());
            if (kind == 501 && command.get("state").getAsInt() == 2) {
                g1.put("version", store.g1Firmware);
                return "{%%kind%%:501, %%state%%:4}";
            }
            return msg;
        }

        void send(J json) {
            String text = gson.toJson(json);
            try {
                out.write("POST content-length : " + text.length() + "\r\n\r\n" + text);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            if (loggedIn) heldBy.values().removeIf(account::equals);
            sessions.remove(account, this);
            loggedIn = false;
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The JSON of one frame, or null at the end of the stream. */
    static String readFrame(Reader in) throws IOException {
        StringBuilder header = new StringBuilder();
        while (header.indexOf("\r\n\r\n") < 0) {
            int c = in.read();
            if (c < 0) return null;
            header.append((char) c);
        }
        char[] content = new char[Integer.parseInt(header.toString().replace("POST content-length : ", "").trim())];
        for (int n = 0; n < content.length; ) {
            int r = in.read(content, n, content.length - n);
            if (r < 0) return null;
            n += r;
        }
        return new String(content);
    }
}
