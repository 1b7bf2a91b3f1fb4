/*
 * Stand-in for the app's own server, which can't be had: the in-memory state that StandInServer's HTTP paths
 * and its TCP side read and change. Records are plain maps keyed by the field names of the replies that the
 * app's parsers read, so a record goes out as it is stored.
 */
package com.telrivia.standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Store {
    /** A record: field name to value. */
    public static class J extends LinkedHashMap<String, Object> {
        public static J of(Object... keysAndValues) {
            J j = new J();
            for (int i = 0; i < keysAndValues.length; i += 2) j.put((String) keysAndValues[i], keysAndValues[i + 1]);
            return j;
        }

        public J with(String key, Object value) {
            put(key, value);
            return this;
        }

        public String s(String key) {
            Object value = get(key);
            return value == null ? "" : value.toString();
        }

        @SuppressWarnings("unchecked")
        public J j(String key) {
            return (J) get(key);
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** user -> password, info{name, nick, sex, area, phone, email}, avatar (file name) */
    final Map<String, J> accounts = new HashMap<>();
    final Map<String, String> emailCodes = new HashMap<>(), loginKeys = new HashMap<>(), authCodes = new HashMap<>();
    /** "avatar/name", "baby/id", "suggest/time/name", "video/name", "firmware/platform/name", "help/name" -> bytes */
    final Map<String, byte[]> files = new HashMap<>();
    /** E1 mac -> owner, name, nickName, shitcheck, babyId, collectors{user: nick} */
    final Map<String, J> devices = new LinkedHashMap<>();
    /** baby_id -> no, baby_name, image_path, birth, baby_id, gender, user_id, xmac, dmac */
    final Map<String, J> babies = new LinkedHashMap<>();
    /** G1 mac -> mac, nick, bind_time, owner, onine, sn, version, default_display, default_baby_no, setting{..} */
    final Map<String, J> g1s = new LinkedHashMap<>();
    /** reminders: "g1mac/babyId"; brands: "account/mac"; pushes: account -> {platform, client ids} */
    final Map<String, J> reminders = new HashMap<>(), brands = new HashMap<>(), pushes = new HashMap<>();
    final Map<String, String> ventilate = new HashMap<>(), smartVentilate = new HashMap<>();
    final Map<String, List<String>> suggestPictures = new HashMap<>();
    final Map<String, List<J>> outline = new HashMap<>();
    final List<J> events = new ArrayList<>(), testEvents = new ArrayList<>(), testData = new ArrayList<>(),
            testInfo = new ArrayList<>(), cloud = new ArrayList<>(), locations = new ArrayList<>(),
            confirms = new ArrayList<>(), missed = new ArrayList<>(), inaccurate = new ArrayList<>(),
            suggests = new ArrayList<>(), advices = new ArrayList<>();
    final Set<String> planMembers = new HashSet<>();
    int seq;

    // What the server's operator publishes; the app only reads it.
    public final J apk = J.of("versionCode", "1", "versionName", "1.0", "force_update", "0", "versionNote", "", "en_versionNote", "");
    /** E1 hardware platform -> {newest, expire} firmware numbers; the files lie in files */
    public final Map<String, int[]> firmware = new HashMap<>();
    /** sn printed on an E1's box -> its mac; language -> update notice */
    public final Map<String, String> snToMac = new HashMap<>(), notices = new HashMap<>();
    /** language -> items {title, detail1, detail2, image1, image2}; the images name pictures in files, served under /help/ */
    public final Map<String, List<J>> helpItems = new HashMap<>();
    public final List<String> preinstallBrands = new ArrayList<>();
    public String testerPlan = "", g1Firmware = "1.0";

    public synchronized boolean accountExists(String user) {
        return accounts.containsKey(user);
    }

    public synchronized boolean checkPassword(String user, String password) {
        J account = accounts.get(user);
        return account != null && account.s("password").equals(password);
    }

    /** The code that the mail stand-in sent to this address (it prints it too). */
    public synchronized String emailCode(String email) {
        return emailCodes.get(email);
    }

    /** A help item and the pictures it names (image1, image2), which the server serves under /help/. */
    public synchronized void publishHelpItem(String language, J item, Map<String, byte[]> pictures) {
        helpItems.computeIfAbsent(language, l -> new ArrayList<>()).add(item);
        pictures.forEach((name, data) -> files.put("help/" + name, data));
    }

    public synchronized void publishFirmware(String platform, int newest, int expire, String fileName, byte[] data) {
        firmware.put(platform, new int[]{newest, expire});
        files.put("firmware/" + platform + "/" + fileName, data);
    }

    /**
     * Stores a probe's event as /mobile/addEvents does (a resent one only once) and leaves an offline message for
     * the owner and each user it is shared with.
     */
    public synchronized void addEvent(String mac, String msg, String eventTime, String kind) {
        J event = J.of("mac", mac, "msg", msg, "event_time", eventTime, "kind", kind);
        if (events.contains(event)) return;
        events.add(event);
        J device = devices.get(mac);
        if (device == null) return;
        Map<String, Object> receivers = new LinkedHashMap<>(device.j("collectors"));
        receivers.put(device.s("owner"), device.s("nickName"));
        receivers.forEach((user, nick) -> outline.computeIfAbsent(user, u -> new ArrayList<>()).add(J.of("deviceName", nick,
                "happentime", eventTime, "kind", kind, "message", msg, "recvName", user, "sender", mac)));
    }

    /** The newest event of a probe, or null. */
    J lastEvent(String mac) {
        J last = null;
        for (J e : events)
            if (e.s("mac").equals(mac) && (last == null || e.s("event_time").compareTo(last.s("event_time")) > 0)) last = e;
        return last;
    }
}
