/*
 * Stand-in for the app's own server, which can't be had: one program on the JDK's HTTP server that serves the
 * paths HttpModelImpl calls (form posts, multipart uploads, GET downloads), keeps what the app sends in its Store
 * and answers from it in the shapes the app's handlers read ("suceed" is the server's own spelling). It builds
 * with the tests only; tests start it in-process, and main starts it on its own. The TCP side shares the Store.
 */
package com.telrivia.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.telrivia.standin.Store.J;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {
    static final String OK = "suceed";
    /** Failure codes; the app shows each as its string ServerCode_<code>, filled with the arguments. */
    static final int EXISTS = 101, NO_ACCOUNT = 102, BAD_CODE = 103, NO_DEVICE = 201, BAD_AUTH_CODE = 203, BOUND = 222;

    record Part(String field, String name, byte[] data) {
    }

    static class Req {
        final Map<String, String> params = new HashMap<>();
        final List<Part> files = new ArrayList<>();
        String base;

        String p(String key) {
            return params.getOrDefault(key, "");
        }

        Part file(String field) {
            for (Part f : files) if (f.field().equals(field)) return f;
            return null;
        }
    }

    interface Route {
        Object serve(Req q);
    }

    public final Store store = new Store();
    final Map<String, Route> routes = new HashMap<>();
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final SecureRandom random = new SecureRandom();
    HttpServer http;
    TcpListener tcp;

    public static StandInServer start(int httpPort, int tcpPort) throws IOException {
        StandInServer server = new StandInServer();
        server.routes();
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
        server.http.createContext("/", server::handle);
        server.http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in http");
            t.setDaemon(true);
            return t;
        }));
        server.http.start();
        try {
            server.tcp = new TcpListener(server.store, tcpPort);
        } catch (IOException e) {
            server.http.stop(0); // its port is let go for the next try
            throw e;
        }
        return server;
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int tcpPort() {
        return tcp.server.getLocalPort();
    }

    public void stop() {
        http.stop(0);
        try {
            tcp.stop();
        } catch (IOException ignored) {
        }
    }

    public static void main(String[] args) throws IOException {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        // the app's ServerConfig looks for the TCP session on the port after the HTTP one
        StandInServer server = start(httpPort, args.length > 1 ? Integer.parseInt(args[1]) : httpPort + 1);
        System.out.println("stand-in server: http://127.0.0.1:" + server.httpPort() + ", tcp 127.0.0.1:" + server.tcpPort());
    }

    void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body;
        try {
            Req q = read(exchange);
            String path = exchange.getRequestURI().getPath();
            // the pictures the help items name, under /help/<name>
            Route route = path.startsWith("/help/") ? help -> file(path.substring(1)) : routes.get(path);
            Object reply;
            synchronized (store) {
                reply = route == null ? null : route.serve(q);
            }
            if (reply instanceof byte[]) {
                body = (byte[]) reply;
                if (body.length == 0) status = 404;
            } else {
                body = reply == null ? new byte[0] : gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
                if (reply == null) status = 404;
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Query, form-urlencoded body and multipart fields all land in params; multipart files in files. */
    Req read(HttpExchange exchange) throws IOException {
        Req q = new Req();
        q.base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        decodeForm(exchange.getRequestURI().getRawQuery(), q.params);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (boundary.find()) readParts(body, boundary.group(1), q);
        } else {
            decodeForm(new String(body, StandardCharsets.UTF_8), q.params);
        }
        return q;
    }

    static void decodeForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\""), FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    static void readParts(byte[] body, String boundary, Req q) {
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0) + delimiter.length - 2;
        while (at >= delimiter.length - 2 && at + 1 < body.length && body[at] != '-') {
            int head = indexOf(body, headEnd, at);
            int next = indexOf(body, delimiter, head + 4);
            if (head < 0 || next < 0) return;
            String headers = new String(body, at, head - at, StandardCharsets.UTF_8);
            Matcher name = NAME.matcher(headers), fileName = FILE_NAME.matcher(headers);
            if (!name.find()) return;
            byte[] content = Arrays.copyOfRange(body, head + 4, next);
            if (fileName.find()) q.files.add(new Part(name.group(1), fileName.group(1), content));
            else q.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            at = next + delimiter.length;
        }
    }

    static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
            for (int k = 0; k < part.length; k++) if (data[i + k] != part[k]) continue outer;
            return i;
        }
        return -1;
    }

    void on(String path, Route route) {
        routes.put(path, route);
    }

    /** The lower-case result, code and arguments most handlers read; a failure's arguments fill its text. */
    static J r(int code, Object... arguments) {
        return J.of("result", code == 0 ? OK : "fail", "code", code, "arguments", List.of(arguments), "message", "", "english_message", "");
    }

    /** Replies read by capital Result. */
    static J R(boolean ok) {
        return J.of("Result", ok ? OK : "fail");
    }

    /** Replies read by code 0, with message and the singular argument on failure. */
    static J c0() {
        return J.of("code", 0, "message", "", "argument", List.of());
    }

    /** The nested kind: result is a JSON text holding the code. */
    J nested() {
        return J.of("result", gson.toJson(J.of("code", 0, "arguments", List.of())));
    }

    byte[] file(String key) {
        return store.files.getOrDefault(key, new byte[0]);
    }

    static J fields(Req q, String... keys) {
        J record = new J();
        for (String key : keys) record.put(key, q.p(key));
        return record;
    }

    /** The records whose given fields equal the request's fields of the same name. */
    static List<J> match(List<J> records, Req q, String... keys) {
        List<J> found = new ArrayList<>();
        outer:
        for (J record : records) {
            for (String key : keys) if (!record.s(key).equals(q.p(key))) continue outer;
            found.add(record);
        }
        return found;
    }

    /** A probe's records whose time lies from begin to end (the app sends yyyy-MM-dd HH:mm:ss). */
    static List<J> between(List<J> records, String mac, String timeKey, String begin, String end) {
        List<J> found = new ArrayList<>();
        for (J record : records) {
            String time = record.s(timeKey);
            if (record.s("mac").equals(mac) && time.compareTo(begin) >= 0 && time.compareTo(end) <= 0) found.add(record);
        }
        return found;
    }

    static class EventLists {
        List<J> events, test_datas;
    }

    List<J> babiesOf(String account) {
        List<J> list = new ArrayList<>();
        for (J baby : store.babies.values()) if (baby.s("user_id").equals(account)) list.add(baby);
        return list;
    }

    J babyOf(Req q, String idKey) {
        J baby = store.babies.get(q.p(idKey));
        return baby != null && baby.s("user_id").equals(q.p("account")) ? baby : null;
    }

    void editBaby(J baby, Req q) {
        baby.with("baby_name", q.p("babyname")).with("gender", Integer.valueOf(q.p("gender"))).with("birth", q.p("birth"));
        Part image = q.file("babyimage");
        if (image != null) {
            store.files.put("baby/" + baby.s("baby_id"), image.data());
            baby.put("image_path", q.base + "/mobile/downloadBabyImage?baby_id=" + baby.s("baby_id"));
        }
    }

    /** A device as the device lists carry it, under the nickname its reader gave it, with its newest event. */
    J listed(J device, Object nickName) {
        return J.of("owner", device.s("owner"), "name", device.s("name"), "nickName", nickName, "shitcheck", device.s("shitcheck"))
                .with("lastEvent", store.lastEvent(device.s("name")));
    }

    J deviceList(List<J> devices) {
        return r(0).with("phoneAndDevices", devices).with("phoneAndDeviceNum", devices.size()).with("groupsNum", 0);
    }

    J lastCloud(String mac) {
        J last = null;
        for (J data : store.cloud)
            if (data.s("mac").equals(mac) && (last == null || data.s("happendtime").compareTo(last.s("happendtime")) >= 0)) last = data;
        return last;
    }

    /** Online in the cloud: a phone's TCP session holds the probe, or data was uploaded for it in the last ten minutes. */
    boolean online(String mac) {
        if (tcp.heldBy.containsKey(mac)) return true;
        J last = lastCloud(mac);
        return last != null && System.currentTimeMillis() - (long) last.get("at") < 10 * 60_000;
    }

    /** E-mail users type the code the server mailed; phone users' SMS codes are checked by the SMS service. */
    boolean codeMatches(String user, String code) {
        // A phone number passes with any code at all, because no SMS service is asked here. Only
        // an e-mail user's code is compared, against the one sendEmail stored.
        return !user.contains("@") || code.equals(store.emailCodes.get(user));
    }

    /** The app names an avatar <user>_<brand>_<millis>.png. */
    static String ownerOf(String fileName) {
        int end = fileName.lastIndexOf('_');
        end = end > 0 ? fileName.lastIndexOf('_', end - 1) : -1;
        return end > 0 ? fileName.substring(0, end) : fileName;
    }

    J g1Info(J g1) {
        return R(true).with("mac", g1.s("mac")).with("nick", g1.s("nick")).with("sn", g1.s("sn"));
    }

    void routes() {
        Store s = store;
        // accounts
        on("/mobile/accountExist", q -> r(0).with("message", s.accounts.containsKey(q.p("account")) ? "exist" : "notexist"));
        on("/mobile/regist", q -> {
            String user = q.p("registUser");
            if (s.accounts.containsKey(user)) return r(EXISTS, user);
            if (!codeMatches(user, q.p("registcode"))) return r(BAD_CODE);
            boolean mail = user.contains("@");
            s.accounts.put(user, J.of("password", q.p("registpasswd"), "avatar", "", "info", J.of("name", user,
                    "nick", q.p("registnick"), "sex", "", "area", "", "phone", mail ? "" : user, "email", mail ? user : "")));
            s.emailCodes.remove(user);
            return r(0);
        });
        on("/mobile/sendEmail", q -> {
            String code = String.format("%06d", random.nextInt(1_000_000));
            s.emailCodes.put(q.p("emailYouWantToRegist"), code);
            // The code is printed to standard output instead of being mailed. Whoever runs the
            // server reads it there and types it into the app to register or to reset a password.
            System.out.println("stand-in mail to " + q.p("emailYouWantToRegist") + ": verification code " + code);
            return r(0);
        });
        on("/mobile/updatePasswd", q -> {
            J account = s.accounts.get(q.p("userName"));
            if (account == null) return r(NO_ACCOUNT, q.p("userName"));
            if (!codeMatches(q.p("userName"), q.p("code"))) return r(BAD_CODE);
            account.put("password", q.p("passwd"));
            s.emailCodes.remove(q.p("userName"));
            return r(0);
        });
        on("/mobile/varifyLoginKey", q -> {
            if (!s.accounts.containsKey(q.p("account"))) return r(NO_ACCOUNT, q.p("account"));
            s.loginKeys.put(q.p("key"), q.p("account"));
            return r(0);
        });
        on("/mobile/getUserInfo", q -> {
            J account = s.accounts.get(q.p("userName"));
            return account == null ? r(NO_ACCOUNT, q.p("userName")).with("info", "") : r(0).with("info", gson.toJson(account.get("info")));
        });
        on("/mobile/updateUserInfo", q -> {
            J info = gson.fromJson(q.p("userInfo"), J.class);
            J account = s.accounts.get(info.s("name"));
            if (account == null) return r(NO_ACCOUNT, info.s("name"));
            info.remove("id");
            account.put("info", info);
            return r(0);
        });
        on("/mobile/uploadPersonalPictureFile", q -> {
            Part picture = q.file("personalPictureFileToUpload");
            J account = picture == null ? null : s.accounts.get(ownerOf(picture.name()));
            if (account == null) return J.of("result", "fail");
            s.files.put("avatar/" + picture.name(), picture.data());
            account.put("avatar", picture.name());
            return J.of("result", OK);
        });
        on("/mobile/askNowPersonalPicture", q -> {
            J account = s.accounts.get(q.p("userNameToAskNowPersonalPictureName"));
            String name = account == null ? "" : account.s("avatar");
            return J.of("result", account == null ? "fail" : OK, "message", name, "english_message", name);
        });
        on("/mobile/downloadPersonalPicture", q -> {
            J account = s.accounts.get(q.p("userNameToDownloadPersonalPicture"));
            return file(account == null ? "" : "avatar/" + account.s("avatar"));
        });
        on("/mobile/judgeTestAccount", q -> J.of("result", OK, "message", s.planMembers.stream().anyMatch(m -> m.startsWith(q.p("account") + "/")) ? "testuser" : "user"));

        // app metadata, help, firmware
        on("/mobile/getAndroidAPKVersion", q -> {
            J reply = J.of("result", OK);
            reply.putAll(s.apk);
            return reply;
        });
        on("/mobile/getUpdateForeNotice", q -> J.of("forenotice", gson.toJson(J.of("update_notice", s.notices.getOrDefault(q.p("language"), "null")))));
        on("/mobile/getHelpItems", q -> {
            List<J> items = new ArrayList<>();
            for (J item : s.helpItems.getOrDefault(q.p("language"), List.of())) {
                J served = new J();
                served.putAll(item);
                for (String picture : List.of("image1", "image2")) {
                    if (!item.s(picture).isEmpty()) served.put(picture, q.base + "/help/" + item.s(picture));
                }
                items.add(served);
            }
            return J.of("helpItems", items);
        });
        on("/mobile/getXuxuServerVersion", q -> {
            int[] versions = s.firmware.get(q.p("platform"));
            return versions == null ? J.of("result", "fail", "message", "", "english_message", "")
                    : J.of("result", OK, "message", "" + versions[0], "english_message", "" + versions[1]);
        });
        on("/mobile/downloadXuxuUpdateFile", q -> file("firmware/" + q.p("platform") + "/" + q.p("fileName")));

        // push registration
        on("/G1/addAccountPlatform", q -> {
            s.pushes.computeIfAbsent(q.p("account"), a -> new J()).put("platform", q.p("platform"));
            return J.of("code", 608);
        });
        on("/G1/uploadAndroidClientID", q -> {
            s.pushes.computeIfAbsent(q.p("account"), a -> new J()).put(q.p("client_id"), q.p("platform"));
            return J.of("code", 601);
        });
        on("/G1/delAndroidDeviceToken", q -> {
            // drops an account's tokens, or the one token whose client id is sent under account
            s.pushes.remove(q.p("account"));
            s.pushes.values().forEach(tokens -> tokens.remove(q.p("account")));
            return J.of("code", 602);
        });

        // E1 probes: binding, own list, names
        on("/mobile/addXuxu", q -> {
            String mac = q.p("macOfTheAddXuXu"), owner = q.p("requestOfOwner");
            J device = s.devices.get(mac);
            // the app drops the first four characters of the second argument
            if (device != null && !device.s("owner").equals(owner)) return r(BOUND, mac, "user" + device.s("owner"));
            s.devices.put(mac, J.of("owner", owner, "name", mac, "nickName", q.p("nickNameOfXuXu"), "shitcheck", q.p("shitcheck"),
                    "babyId", q.p("babyId"), "collectors", device == null ? new J() : device.j("collectors")));
            return r(0);
        });
        on("/mobile/getMacBySncode", q -> J.of("mac", s.snToMac.getOrDefault(q.p("sncode"), "")));
        on("/mobile/IfE1HasBeenBind", q -> {
            J device = s.devices.get(q.p("e1_mac"));
            return device == null ? J.of("code", 1, "message", "") : J.of("code", 2, "message", "bound by user" + device.s("owner"));
        });
        on("/mobile/getOwnerXuxu", q -> {
            List<J> list = new ArrayList<>();
            for (J device : s.devices.values())
                if (device.s("owner").equals(q.p("requestOfOwner")) && (q.p("babyId").isEmpty() || device.s("babyId").equals(q.p("babyId"))))
                    list.add(listed(device, device.s("nickName")));
            return deviceList(list);
        });
        on("/mobile/delXuxu", q -> {
            J device = s.devices.get(q.p("macOfTheDelXuXu"));
            if (device == null || !device.s("owner").equals(q.p("requestOfOwner"))) return r(NO_DEVICE, q.p("macOfTheDelXuXu"));
            s.devices.remove(q.p("macOfTheDelXuXu"));
            return r(0);
        });
        on("/mobile/updateXuxuNickName", q -> {
            J device = s.devices.get(q.p("mac"));
            if (device == null || !device.s("owner").equals(q.p("requestUser"))) return r(NO_DEVICE, q.p("mac"));
            device.put("nickName", q.p("newName"));
            return r(0);
        });
        on("/mobile/getE1CloudLinkMacOrPhone", q -> {
            J last = lastCloud(q.p("mac"));
            return last == null ? J.of("result", "fail", "message", "", "code", NO_DEVICE, "english_message", "")
                    : J.of("result", OK, "message", "", "code", 0, "english_message", "", "link_accountOrmac", last.s("account"), "link_kind", last.s("dataform"));
        });
        on("/mobile/getOwnerAuthXuxuTotalNum", q -> {
            long num = s.devices.values().stream().filter(d -> d.s("owner").equals(q.p("account")) || d.j("collectors").containsKey(q.p("account"))).count();
            return J.of("result", OK, "message", "", "code", 0, "english_message", "", "num", num);
        });

        // sharing and favourites
        on("/mobile/createAuthCode", q -> {
            J device = s.devices.get(q.p("macOfTheAuthXuXu"));
            if (device == null || !device.s("owner").equals(q.p("requestOfOwner"))) return J.of("result", "fail", "message", "", "english_message", "");
            String code = Long.toHexString(random.nextLong());
            s.authCodes.put(code, q.p("macOfTheAuthXuXu"));
            return J.of("result", OK, "message", code, "english_message", code);
        });
        on("/mobile/getXuxuAuthList", q -> {
            J device = s.devices.get(q.p("mac"));
            if (device == null || !device.s("owner").equals(q.p("owner"))) return r(NO_DEVICE, q.p("mac"));
            return r(0).with("mac", q.p("mac")).with("xuxuOwner", q.p("owner")).with("collectors", new ArrayList<>(device.j("collectors").keySet()));
        });
        // owner here names the user whose access ends: a collector revoked by the owner, or one leaving
        on("/mobile/removeXuxuAuthUser", q -> {
            J device = s.devices.get(q.p("mac"));
            if (device == null || device.j("collectors").remove(q.p("owner")) == null) return r(NO_DEVICE, q.p("mac"));
            return r(0);
        });
        on("/mobile/editXuxuAuthNickName", q -> {
            J device = s.devices.get(q.p("mac"));
            if (device == null || !device.j("collectors").containsKey(q.p("owner"))) return r(NO_DEVICE, q.p("mac"));
            device.j("collectors").put(q.p("owner"), q.p("nick"));
            return r(0);
        });
        Route collect = q -> {
            J device = s.devices.get(s.authCodes.getOrDefault(q.p("authCode"), ""));
            if (device == null) return r(BAD_AUTH_CODE, q.p("authCode"));
            device.j("collectors").put(q.p("applier"), device.s("nickName"));
            return r(0);
        };
        on("/mobile/sendAuthCode", collect);
        on("/mobile/sendCameraAuthCode", collect);
        on("/mobile/getCollectXuxu", q -> {
            List<J> list = new ArrayList<>();
            for (J device : s.devices.values()) {
                Object nick = device.j("collectors").get(q.p("requestUser"));
                if (nick != null) list.add(listed(device, nick));
            }
            return deviceList(list);
        });

        // events, cloud data, location
        on("/mobile/addEvents", q -> {
            for (J e : gson.fromJson(q.p("eventList"), EventLists.class).events) s.addEvent(e.s("mac"), e.s("msg"), e.s("event_time"), e.s("kind"));
            return r(0);
        });
        on("/mobile/getEvents", q -> {
            List<J> events = between(s.events, q.p("macAddress"), "event_time", q.p("begintime"), q.p("endtime"));
            return J.of("events", events, "num", events.size());
        });
        on("/mobile/getOutLineMsg", q -> {
            List<J> messages = s.outline.getOrDefault(q.p("requestOfUser"), List.of());
            s.outline.remove(q.p("requestOfUser"));
            return J.of("result", OK, "message", "", "english_message", "", "messageNum", messages.size(), "messages", messages);
        });
        on("/mobile/uploadCloudData", q -> {
            s.cloud.add(fields(q, "mac", "account", "happendtime", "tempreature", "humidity", "kind", "used", "battery_left")
                    .with("firmWareVersion", "").with("dataform", "phone").with("at", System.currentTimeMillis()));
            return c0();
        });
        on("/mobile/getCloudData", q -> {
            J last = lastCloud(q.p("mac"));
            return nested().with("cloudDatas", last != null && last.s("happendtime").compareTo(q.p("eventtime")) >= 0 ? List.of(last) : List.of());
        });
        on("/mobile/getCloudOnlineStatus", q -> c0().with("message", online(q.p("mac")) ? "online" : "offline"));
        on("/G1/IfE1OnlineByG1", q -> {
            String mac = q.p("e1_mac");
            boolean viaG1 = s.babies.values().stream().anyMatch(b -> (b.s("xmac").equals(mac) || b.s("dmac").equals(mac))
                    && s.g1s.values().stream().anyMatch(g -> g.s("owner").equals(b.s("user_id")) && g.s("onine").equals("1")));
            return J.of("code", 613, "msg", viaG1 ? "yes" : "no");
        });
        on("/mobile/uploadLongitudeAndLatitude", q -> {
            s.locations.add(fields(q, "mac", "account", "time").with("longitudelatitude", q.p("longitudeAndlatitude")));
            return c0();
        });
        on("/mobile/getLongitudeAndLatitude", q -> nested().with("longitudeLatitudes", between(s.locations, q.p("mac"), "time", q.p("begintime"), q.p("endtime"))));

        // tester programme, event confirmation, diaper brands
        // the page the poop detail's "learn more" opens
        on("/explain.html", q -> "<html><body><p>Poop detection needs the odour sensor: the probe tells a poop by the odour it senses.</p></body></html>"
                .getBytes(StandardCharsets.UTF_8));
        on("/mobile/getXuxuTestersPlan", q -> J.of("result", OK, "planContent", s.testerPlan));
        on("/mobile/changeXuxuPlanMemberStatus", q -> {
            String member = q.p("account") + "/" + q.p("mac");
            if (q.p("onuse").equals("yes")) s.planMembers.add(member);
            else s.planMembers.remove(member);
            return J.of("result", OK);
        });
        on("/mobile/checkIsJoiningXuxuPlan", q -> J.of("result", OK, "isMember", s.planMembers.contains(q.p("account") + "/" + q.p("mac")) ? "yes" : "no"));
        on("/mobile/addTestEvents", q -> {
            // a resent event is kept once, as addEvents keeps it
            for (J e : gson.fromJson(q.p("eventList"), EventLists.class).events) {
                if (!s.testEvents.contains(e.with("account", q.p("account")))) s.testEvents.add(e);
            }
            return J.of("lcode", 0);
        });
        on("/mobile/getTestEvents", q -> {
            // the events still waiting for the tester's word: a confirmed one is left out
            List<J> waiting = between(s.testEvents, q.p("macAddress"), "event_time", q.p("begintime"), q.p("endtime"));
            waiting.removeIf(e -> s.confirms.stream().anyMatch(c -> c.s("mac").equals(e.s("mac")) && c.s("event_time").equals(e.s("event_time"))));
            return J.of("events", waiting);
        });
        on("/mobile/uploadTestInfo", q -> {
            s.testInfo.add(fields(q, "account", "desc", "mac", "phone_model", "phone_system_version", "mac_version", "app_version"));
            return J.of("result", OK);
        });
        on("/mobile/uploadTestData", q -> {
            s.testData.add(fields(q, "mac", "account", "msg").with("test_time", q.p("time")));
            return c0();
        });
        on("/mobile/uploadMutiTestData", q -> {
            for (J d : gson.fromJson(q.p("jsonstring"), EventLists.class).test_datas) s.testData.add(d.with("account", q.p("account")));
            return c0();
        });
        on("/mobile/confirmEvent", q -> {
            Part video = q.file("video");
            if (video != null) s.files.put("video/" + video.name(), video.data());
            J confirm = fields(q, "account", "mac", "true_event", "true_event_desc", "diaper_brand", "baby_name", "baby_sex",
                    "baby_born_date", "device_ventilate_mode").with("json", q.p("event_json")).with("event_accurate", Integer.valueOf(q.p("accurate")))
                    .with("event_time", gson.fromJson(q.p("event_json"), J.class).s("event_time")).with("true_event_video", video == null ? "" : q.base + "/mobile/downloadVideo?fileName=" + video.name());
            s.confirms.removeIf(c -> c.s("mac").equals(confirm.s("mac")) && c.s("event_time").equals(confirm.s("event_time")));
            s.confirms.add(confirm);
            return J.of("result", OK);
        });
        on("/mobile/getAllConfirmEvents", q -> J.of("events", match(s.confirms, q, "account", "mac")));
        on("/mobile/getConfirmEventInfo", q -> {
            List<J> found = match(s.confirms, q, "account", "mac", "event_time");
            return found.isEmpty() ? J.of("result", "fail") : found.get(0);
        });
        on("/mobile/uploadMissEvent", q -> {
            Part video = q.file("video");
            if (video != null) s.files.put("video/" + video.name(), video.data());
            s.missed.removeIf(m -> m.s("mac").equals(q.p("mac")) && m.s("event_time").equals(q.p("event_time")));
            s.missed.add(fields(q, "account", "mac", "event_name", "event_time", "event_json", "event_desc").with("video", video == null ? "" : q.base + "/mobile/downloadVideo?fileName=" + video.name()));
            return J.of("result", OK);
        });
        on("/mobile/getAllMissEvents", q -> J.of("events", match(s.missed, q, "account", "mac")));
        on("/mobile/delMissEvent", q -> J.of("result", s.missed.removeAll(match(s.missed, q, "mac", "event_time")) ? OK : "fail"));
        on("/mobile/downloadVideo", q -> file("video/" + q.p("fileName")));
        on("/mobile/addInaccuratePoopEvent", q -> {
            s.inaccurate.add(fields(q, "poopTime", "eventAccuracy", "account", "eventType", "mac", "brand"));
            return J.of("result", OK);
        });
        on("/mobile/getInaccuratePoopEventByMac", q -> {
            List<J> events = match(s.inaccurate, q, "account", "mac");
            return J.of("total", events.size(), "inaccuratePoopEvents", events);
        });
        on("/mobile/deleteInaccuratePoopEvent", q -> {
            s.inaccurate.removeAll(match(s.inaccurate, q, "account", "mac"));
            return J.of("result", OK);
        });
        on("/mobile/getAllDiaperBrand", q -> {
            J brands = s.brands.getOrDefault(q.p("account") + "/" + q.p("mac"), new J());
            return J.of("result", OK, "preinstallBrands", s.preinstallBrands, "userCustomizeBrand", brands.s("custom"), "userChosenBrand", brands.s("chosen"));
        });
        on("/mobile/saveChosenDiaperBrand", q -> {
            s.brands.computeIfAbsent(q.p("account") + "/" + q.p("mac"), k -> new J()).put("chosen", q.p("chosenDiaperBrand"));
            return J.of("result", OK);
        });
        on("/mobile/saveCustomizeDiaperBrand", q -> {
            s.brands.computeIfAbsent(q.p("account") + "/" + q.p("mac"), k -> new J()).put("custom", q.p("customizeDiaperBrand"));
            return J.of("result", OK);
        });
        on("/mobile/deleteUserDiaperBrand", q -> {
            // yes clears the brand chosen from the preinstalled ones, no the user's own
            s.brands.computeIfAbsent(q.p("account") + "/" + q.p("mac"), k -> new J()).remove(q.p("deletePreinstall").equals("yes") ? "chosen" : "custom");
            return J.of("result", OK);
        });

        // ventilate modes
        on("/mobile/saveXuxuDeviceVentilateMode", q -> {
            s.ventilate.put(q.p("mac"), q.p("deviceVentilateMode"));
            return J.of("result", OK);
        });
        on("/mobile/getXuxuDeviceVentilateMode", q -> J.of("result", OK, "deviceVentilateMode", s.ventilate.getOrDefault(q.p("mac"), "M0")));
        on("/mobile/addSmartLearningVentilate", q -> {
            s.smartVentilate.put(q.p("mac"), q.p("ventilateMode"));
            return J.of("result", OK);
        });
        on("/mobile/deleteSmartLearningVentilateModeByMac", q -> {
            s.smartVentilate.remove(q.p("mac"));
            return J.of("result", OK);
        });

        // babies
        on("/mobile/createBaby", q -> {
            String id = "" + ++s.seq;
            int no = 1 + babiesOf(q.p("account")).stream().mapToInt(b -> (int) b.get("no")).max().orElse(0);
            J baby = J.of("no", no, "baby_id", id, "user_id", q.p("account"), "image_path", "", "xmac", "", "dmac", "");
            editBaby(baby, q);
            s.babies.put(id, baby);
            return R(true).with("baby_id", id);
        });
        on("/mobile/updateBaby", q -> {
            J baby = babyOf(q, "babyId");
            if (baby != null) editBaby(baby, q);
            return R(baby != null);
        });
        on("/mobile/deleteBaby", q -> R(babyOf(q, "babyId") != null && s.babies.remove(q.p("babyId")) != null));
        on("/mobile/getBabyList", q -> {
            List<J> babies = babiesOf(q.p("account"));
            return R(true).with("count", babies.size()).with("babyList", babies);
        });
        on("/mobile/getDefaultBaby", q -> {
            List<J> babies = babiesOf(q.p("account"));
            return babies.isEmpty() ? R(false) : R(true).with("Baby", babies.get(0));
        });
        on("/mobile/downloadBabyImage", q -> file("baby/" + q.p("baby_id")));

        // G1 gateways
        on("/G1/bindG1", q -> {
            String mac = q.p("g1_mac");
            J g1 = s.g1s.get(mac);
            if (g1 != null && !g1.s("owner").equals(q.p("account"))) return J.of("code", 611, "msg", g1.s("owner"));
            // a gateway is bound right after it joined the Wi-Fi, so it starts online
            s.g1s.put(mac, J.of("mac", mac, "nick", q.p("nick"), "bind_time", Store.now(), "owner", q.p("account"), "onine", 1, "sn", "",
                    "version", s.g1Firmware, "default_display", "0", "default_baby_no", 0, "setting", J.of("mac", mac, "voice_speech", "yes",
                            "voice_speech_num", 1, "voice_speech_volume", 2, "bright_screen", "yes", "msg_dnd", "no", "msg_dnd_time", "22:00-07:00", "e1_disconn", "yes")));
            return J.of("code", 610);
        });
        on("/G1/IfG1HasBeenBind", q -> {
            J g1 = s.g1s.get(q.p("g1_mac"));
            return g1 == null ? J.of("code", 614) : J.of("code", 615, "msg", g1.s("owner"));
        });
        on("/G1/IfHasG1Bind", q -> J.of("code", 612, "msg", s.g1s.values().stream().anyMatch(g -> g.s("owner").equals(q.p("account"))) ? "yes" : "no"));
        on("/mobile/UntieG1", q -> {
            J g1 = s.g1s.get(q.p("G1Mac"));
            return R(g1 != null && g1.s("owner").equals(q.p("account")) && s.g1s.remove(q.p("G1Mac")) != null);
        });
        on("/mobile/getG1Devices", q -> {
            List<J> list = new ArrayList<>();
            for (J g1 : s.g1s.values()) if (g1.s("owner").equals(q.p("account"))) list.add(g1);
            return R(true).with("G1Devices", list);
        });
        on("/mobile/getG1Status", q -> {
            J g1 = s.g1s.get(q.p("G1Mac"));
            return g1 == null ? R(false) : R(true).with("G1Status", g1);
        });
        on("/mobile/getG1Version", q -> {
            J g1 = s.g1s.get(q.p("G1Mac"));
            return g1 == null ? R(false) : R(true).with("g1_version", g1.s("version")).with("g1_mac", g1.s("mac")).with("force_update", "no")
                    .with("explain", "").with("server_version", s.g1Firmware).with("server_platform", "G1");
        });
        on("/mobile/getG1Setting", q -> {
            J g1 = s.g1s.get(q.p("mac"));
            return g1 == null ? R(false) : R(true).with("setting", g1.j("setting"));
        });
        on("/mobile/uploadG1Setting", q -> {
            J g1 = s.g1s.get(q.p("mac"));
            if (g1 == null) return R(false);
            g1.j("setting").replaceAll((key, value) -> key.equals("mac") ? value
                    : key.startsWith("voice_speech_") ? (Object) Integer.valueOf(q.p(key)) : q.p(key));
            return R(true);
        });
        on("/mobile/getG1SettingInfo", q -> {
            J g1 = s.g1s.get(q.p("g1_mac"));
            return g1 == null ? R(false) : g1Info(g1);
        });
        on("/mobile/editG1Nick", q -> {
            J g1 = s.g1s.get(q.p("g1_mac"));
            return g1 == null ? R(false) : g1Info(g1.with("nick", q.p("new_nick")));
        });
        on("/mobile/getDefaultDisPlaySettingAndBabies", q -> {
            J g1 = s.g1s.get(q.p("g1_mac"));
            if (g1 == null) return R(false);
            List<J> babies = new ArrayList<>();
            for (J b : babiesOf(q.p("user_id"))) babies.add(J.of("baby_name", b.get("baby_name"), "baby_no", b.get("no"), "baby_id", b.get("baby_id")));
            return R(true).with("default_display", g1.s("default_display")).with("default_baby_no", g1.get("default_baby_no")).with("babies", babies);
        });
        on("/mobile/uploadG1DisplayInfo", q -> {
            J g1 = s.g1s.get(q.p("mac"));
            if (g1 != null) g1.put("default_display", q.p("info"));
            return R(g1 != null);
        });
        on("/mobile/uploadG1BabyFirstDisplay", q -> {
            J g1 = s.g1s.get(q.p("mac")), baby = s.babies.get(q.p("baby_id"));
            if (g1 != null && baby != null) g1.put("default_baby_no", baby.get("no"));
            return R(g1 != null && baby != null);
        });
        on("/mobile/getBabyDeviceStatus", q -> {
            J g1 = s.g1s.get(q.p("G1Mac"));
            if (g1 == null) return R(false);
            List<J> list = new ArrayList<>();
            for (J b : babiesOf(q.p("account"))) {
                J reminder = s.reminders.get(g1.s("mac") + "/" + b.s("baby_id"));
                list.add(J.of("baby_no", b.s("no"), "baby_nick", b.s("baby_name"), "baby_pic_url", b.s("image_path"), "baby_id", b.s("baby_id"),
                        "xmac", b.s("xmac"), "xmac_online", online(b.s("xmac")) ? "yes" : "no", "dmac", b.s("dmac"),
                        "dmac_online", online(b.s("dmac")) ? "yes" : "no", "feeding", reminder != null && reminder.s("status").equalsIgnoreCase("s") ? "yes" : "no"));
            }
            return R(true).with("G1mac", g1.s("mac")).with("G1State", g1.s("onine").equals("1") ? "online" : "offline").with("babydevices", list);
        });
        on("/mobile/setUrineDevice", q -> {
            J baby = babyOf(q, "babyId");
            if (baby != null) baby.put("xmac", q.p("XMac"));
            return R(baby != null);
        });
        on("/mobile/setShirtDevice", q -> {
            J baby = babyOf(q, "babyId");
            if (baby != null) baby.put("dmac", q.p("DMac"));
            return R(baby != null);
        });
        on("/mobile/setFeedingReminder", q -> {
            s.reminders.put(q.p("G1mac") + "/" + q.p("baby_id"), J.of("mac", q.p("G1mac"), "status", q.p("status"),
                    "first_reminder_time", q.p("firstReminderTime"), "reminder_interval", q.p("reminderInterval"),
                    "effective_start_time", q.p("effectiveStartTime"), "effective_end_time", q.p("effectiveEndTime"),
                    "brand", q.p("brand"), "account", q.p("account")));
            return R(true);
        });
        on("/mobile/getFeedingReminder", q -> R(true).with("feedingReminder", s.reminders.get(q.p("G1mac") + "/" + q.p("baby_id"))));
        on("/mobile/getFeedingReminderByG1mac", q -> R(true).with("num",
                s.reminders.values().stream().filter(r -> r.s("mac").equals(q.p("G1mac")) && r.s("status").equalsIgnoreCase("s")).count()));
        on("/mobile/UpAdvise", q -> {
            s.advices.add(fields(q, "account", "userId", "advise"));
            return R(true);
        });

        // feedback
        on("/mobile/suggest", q -> {
            String time = q.p("addtime").isEmpty() ? Store.now() : q.p("addtime");
            List<String> pictures = s.suggestPictures.remove(time);
            s.suggests.add(fields(q, "account", "brand", "remark").with("addtime", time).with("answer", "")
                    .with("files", pictures == null ? List.of() : pictures).with("suggest", q.p("suggestion")));
            return r(0).with("beforeName", "").with("afterName", "").with("suggestTime", time);
        });
        on("/mobile/uploadSuggestionPictureFiles", q -> {
            String time = Store.now();
            List<String> names = new ArrayList<>();
            for (Part picture : q.files) {
                s.files.put("suggest/" + time + "/" + picture.name(), picture.data());
                names.add(picture.name());
            }
            s.suggestPictures.put(time, names);
            return List.of(r(0).with("beforeName", "").with("afterName", "").with("suggestTime", time));
        });
        on("/mobile/getmysuggests", q -> r(0).with("suggests", match(s.suggests, q, "account")));
        on("/mobile/SuggestPicDownload", q -> file("suggest/" + q.p("originaltime") + "/" + q.p("fileName")));
    }
}
