package com.telrivia.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;

import com.telrivia.R;
import com.telrivia.bean.TCPResendProbleEventBean;
import com.telrivia.bean.userbean;
import com.telrivia.config.NotificationChannels;
import com.telrivia.config.ServerConfig;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.push.PushRegistrar;
import com.tool.socketMsg;

import core.session.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 与服务器的TCP长连接 (ServerConfig.tcpHost:tcpPort): 登录, 心跳, 断线重连, G1命令转发, 服务器推送, 补发事件.
 * <p>
 * Every frame is "POST content-length : N\r\n\r\n" and N characters of JSON whose Mtype says what it is:
 * 1 login (socketMsg's connect packet; the answer's data holds type 0 accepted, 1 no such account, 2 wrong
 * password, 3 failed check, and loginID), 176/186 the RSKEY check between them, 2 keep-alive (echoed),
 * 3 logout, 4 the account logged in elsewhere, 5 a message to a G1 or an account {to, msg} and its answer
 * {to, msg, code 0 = delivered}, 6 a message from another account {msg}, 7 a probe held online or let go
 * {mac, state 1/2}, 8 a resent event {id, mac, kind, msg, event_time} and its answer {id, code}.
 * <p>
 * The socket is opened, written and closed on one thread; a second thread per socket reads it.
 */
public class BackService extends Service {
    private static final String TAG = "BackService";
    private static final int HEARTBEAT = 2, LOGOUT = 3, LOGIN_BY_OTHERS = 4, RELAY = 5, RELAY_PUSH = 6,
            DEVICE_STATE = 7, RESEND_EVENT = 8;
    private static final long HEARTBEAT_MS = 30 * 1000, RECONNECT_MS = 10 * 1000;

    private final BackServiceBinder binder = new BackServiceBinder();
    private HandlerThread thread;
    private Handler handler;
    private socketMsg packets;
    private DbModelImpl localStore;

    private Socket socket;
    private Writer out;
    private volatile String userName = "";
    private String password = "";
    /** Whether a dropped session comes back by itself (and a refused one sends LoginStateError). */
    private boolean autoLogin;
    private boolean loggedIn;
    private boolean needRefresh;
    /** mac -> the state last reported: 1 online through this phone, 2 let go */
    private final Map<String, Integer> deviceStates = new ConcurrentHashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        packets = new socketMsg(this);
        localStore = new DbModelImpl();
        thread = new HandlerThread(TAG);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // MyApplication starts this service in the foreground from Android O on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(NotificationChannels.CHANNEL_ID,
                    getString(R.string.other_message), NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(serviceChannel);
            Notification notification = new Notification.Builder(this, NotificationChannels.CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.startup_message))
                    .build();
            startForeground(NotificationChannels.NOTIFICATION_ID, notification);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        handler.post(() -> {
            handler.removeCallbacksAndMessages(null);
            closeSocket();
        });
        thread.quitSafely();
        super.onDestroy();
    }

    public class BackServiceBinder extends Binder {

        /**
         * Logs the account in. The same account and password on an open connection keep it (a session
         * already logged in is reported again); anything else drops the connection and opens a new one.
         */
        public void login(String user, String pw, boolean autoLogin) {
            handler.post(() -> {
                BackService.this.autoLogin = autoLogin;
                if (socket != null && user.equals(userName) && pw.equals(password)) {
                    if (loggedIn) broadcastState(2, "");
                    return;
                }
                userName = user;
                password = pw;
                connect();
            });
        }

        public void setAutoLogin(boolean autoLogin) {
            handler.post(() -> {
                BackService.this.autoLogin = autoLogin;
                if (!autoLogin) {
                    handler.removeCallbacks(reconnect);
                }
            });
        }

        /** Ends the session: the server is told, and nothing reconnects until the next login. */
        public void logout() {
            handler.post(() -> {
                if (loggedIn) {
                    send("Mtype", LOGOUT);
                }
                autoLogin = false;
                userName = "";
                password = "";
                deviceStates.clear();
                closeSocket();
            });
        }

        /** The account of the session, "" when none. */
        public String getUserName() {
            return userName;
        }

        /** CheckService: the server answers pings again. */
        public void onNetworkRestored() {
            handler.post(() -> {
                if (autoLogin && !loggedIn && !userName.equals("")) {
                    connect();
                }
            });
        }

        /**
         * Sends msg (JSON with %% for quotes) to a G1 by its mac or to an account. Its answer comes back as
         * com.G1TcpCallback {success, msg, result}.
         */
        public void sendTcpMessage(String to, String msg) {
            handler.post(() -> {
                if (!loggedIn) {
                    relayAnswer(msg, false, getString(R.string.networkerror));
                    return;
                }
                send("Mtype", RELAY, "to", to, "msg", msg);
            });
        }

        /**
         * Sends a queued event. The server's answer deletes its row from the TCP resend queue; an event of
         * another account than the session's stays queued.
         */
        public void resendEvent(String user, TCPResendProbleEventBean event) {
            handler.post(() -> {
                if (loggedIn && user.equals(userName)) {
                    send("Mtype", RESEND_EVENT, "id", event.getId(), "mac", event.getMac(), "kind", event.getKind(),
                            "msg", event.getMsg(), "event_time", event.getEvent_time());
                }
            });
        }

        /** Tells the server that this phone holds a probe (state 1) or has let it go (state 2). */
        public void resendOnlinePacket(String mac, int state) {
            handler.post(() -> {
                deviceStates.put(mac, state);
                if (loggedIn) {
                    send("Mtype", DEVICE_STATE, "mac", mac, "state", state);
                }
            });
        }

        /** The device list changed: the next keep-alive reports every probe's state again. */
        public void refreshConnections(boolean refresh) {
            handler.post(() -> needRefresh = refresh);
        }
    }

    private void connect() {
        closeSocket();
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(ServerConfig.tcpHost, ServerConfig.tcpPort), 10 * 1000);
            // Two missed keep-alive answers mean the connection is gone.
            s.setSoTimeout((int) (HEARTBEAT_MS * 5 / 2));
            socket = s;
            out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
            new Thread(() -> read(s), TAG + "-read").start();
            broadcastState(1, "");
            write(packets.buildConnectMessage(userName, password));
        } catch (IOException e) {
            Log.d(TAG, "connect: " + e);
            try {
                s.close();
            } catch (IOException ignored) {
            }
            onConnectionLost();
        }
    }

    private void read(Socket s) {
        try {
            Reader in = new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8);
            for (String frame; (frame = readFrame(in)) != null; ) {
                String f = frame;
                handler.post(() -> {
                    if (s == socket) onFrame(f);
                });
            }
        } catch (IOException e) {
            Log.d(TAG, "read: " + e);
        }
        handler.post(() -> {
            if (s == socket) onConnectionLost();
        });
    }

    /** One whole frame, header included, or null at the end of the stream. */
    private static String readFrame(Reader in) throws IOException {
        StringBuilder header = new StringBuilder();
        while (header.indexOf("\r\n\r\n") < 0) {
            int c = in.read();
            if (c < 0) return null;
            header.append((char) c);
        }
        int length = Integer.parseInt(header.toString().replace("POST content-length : ", "").trim());
        char[] content = new char[length];
        for (int n = 0; n < length; ) {
            int r = in.read(content, n, length - n);
            if (r < 0) return null;
            n += r;
        }
        return header.append(content).toString();
    }

    private void onFrame(String frame) {
        JSONObject json = packets.parseMsg(frame);
        switch (packets.getMtype(frame)) {
            case 176:
                write(packets.decryptResponse(frame, userName));
                broadcastState(10, "");
                break;
            case 1:
                onLoginAnswer(packets.getDataType(frame), json);
                break;
            case LOGIN_BY_OTHERS:
                autoLogin = false;
                closeSocket();
                sendBroadcast(new Intent("com.LoginByOthers.abellstar"));
                break;
            case RELAY:
                boolean delivered = json.optInt("code", -1) == 0;
                relayAnswer(json.optString("msg"), delivered, delivered ? "" : getString(R.string.g1_is_outline));
                break;
            case RELAY_PUSH:
                sendBroadcast(new Intent("com.TcpMsgRaise2.abellstar").putExtra("msg", json.optString("msg")));
                break;
            case RESEND_EVENT:
                if (json.optInt("code", -1) == 0) {
                    localStore.deleteTcpResendEventById(json.optLong("id"));
                }
                break;
            default:
                break;
        }
    }

    private void onLoginAnswer(int type, JSONObject json) {
        if (type == 0) {
            loggedIn = true;
            userbean user = new userbean();
            user.setUsername(userName);
            user.setPassword(password);
            user.setInsertDate(new Date());
            try {
                user.setUserId(new JSONObject(json.optString("data")).optString("loginID"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            UserSession.getInstance().setUser(localStore.updateUser(user));
            UserSession.getInstance().setLoggedIn(true);
            PushRegistrar.getInstance().uploadRegistration();
            needRefresh = true;
            heartbeat.run();
            broadcastState(2, "");
            return;
        }
        String reason = getString(type == 1 ? R.string.usernameNotExist
                : type == 2 ? R.string.password_error : R.string.login_state_error);
        if (autoLogin) {
            sendBroadcast(new Intent("com.LoginStateError.abellstar").putExtra("reason", reason));
        }
        autoLogin = false;
        closeSocket();
        broadcastState(-type, reason);
    }

    private final Runnable heartbeat = new Runnable() {
        @Override
        public void run() {
            send("Mtype", HEARTBEAT);
            if (needRefresh) {
                needRefresh = false;
                for (Map.Entry<String, Integer> device : deviceStates.entrySet()) {
                    send("Mtype", DEVICE_STATE, "mac", device.getKey(), "state", device.getValue());
                }
            }
            handler.postDelayed(this, HEARTBEAT_MS);
        }
    };

    private final Runnable reconnect = this::connect;

    private void onConnectionLost() {
        closeSocket();
        broadcastState(-20, "");
        if (autoLogin) {
            handler.postDelayed(reconnect, RECONNECT_MS);
        }
    }

    private void closeSocket() {
        handler.removeCallbacks(heartbeat);
        handler.removeCallbacks(reconnect);
        loggedIn = false;
        UserSession.getInstance().setLoggedIn(false);
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
            out = null;
        }
    }

    /** Sends a packet of these keys and values. */
    private void send(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        write(json.toString());
    }

    private void write(String json) {
        if (out == null || json.equals("")) return;
        try {
            out.write("POST content-length : " + json.length() + "\r\n\r\n" + json);
            out.flush();
        } catch (IOException e) {
            Log.d(TAG, "write: " + e);
            onConnectionLost();
        }
    }

    private void broadcastState(int code, String message) {
        sendBroadcast(new Intent("com.TcpConnStateChange.abellstar").putExtra("code", code).putExtra("message", message));
    }

    private void relayAnswer(String msg, boolean success, String result) {
        sendBroadcast(new Intent("com.G1TcpCallback.abellstar").putExtra("success", success)
                .putExtra("msg", msg).putExtra("result", result));
    }
}
