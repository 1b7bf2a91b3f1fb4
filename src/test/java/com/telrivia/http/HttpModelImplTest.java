/*
 * Integration tests of HttpModelImpl's callback-based requests against a StandInServer that is
 * started once for the class. `call` makes each asynchronous request blocking: it hands over a
 * consumer that the callback fills, then runs Robolectric's main looper and sleeps until the
 * result arrives. Tests seed state through the server's store, make requests in order and compare
 * the callback arguments, packed with `a`, against expected arrays. Every test registers its own
 * account number and uses its own device address because the store is shared by all tests in the
 * class. The network-error test stops the server and starts a new one in its place.
 */
package com.telrivia.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telrivia.R;
import com.telrivia.bean.AuthorListBean;
import com.telrivia.bean.HttpProbleEventBean;
import com.telrivia.bean.Interface.IPhoneAndDeviceBean;
import com.telrivia.bean.LocationBean;
import com.telrivia.bean.MissingEventBean;
import com.telrivia.bean.SuggestMessageBean;
import com.telrivia.bean.httpResponseBean.BabyListBean;
import com.telrivia.bean.httpResponseBean.DefaultBabyBean;
import com.telrivia.bean.httpResponseBean.G1SettingBean;
import com.telrivia.bean.httpResponseBean.GetG1DevicesBean;
import com.telrivia.bean.httpResponseBean.InaccrateEventBean;
import com.telrivia.bean.personalInformationBean;
import com.telrivia.bean.probleEventBean;
import com.telrivia.config.ServerConfig;
import com.telrivia.service.RunningServices;
import com.telrivia.standin.StandInServer;
import com.telrivia.standin.Store.J;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/** HttpModelImpl against the server stand-in, through the calls the presenters and services make. */
@RunWith(RobolectricTestRunner.class)
public class HttpModelImplTest {
    /**
     * The first address is a probe and the second a gateway; tests that need clean state use
     * addresses of their own.
     */
    private static final String MAC = "A4:C1:38:00:00:01", G1 = "24:0A:C4:00:00:01";

    /**
     * Static because the class-level setup creates it; the network-error test replaces it with a
     * new instance.
     */
    private static StandInServer server;
    private HttpModelImpl api;

    @BeforeClass
    public static void startServer() throws IOException {
        server = RunningServices.startServer();
    }


    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // A new client per test, so no state from one test's client carries into the next.
        api = new HttpModelImpl();
    }

    /** Runs a call and waits, letting the main looper run, until its callback hands over its arguments. */
    private static Object[] call(Consumer<Consumer<Object[]>> request) throws InterruptedException {
        // An AtomicReference makes a value set by a callback on another thread visible to the
        // waiting test thread.
        AtomicReference<Object[]> result = new AtomicReference<>();
        request.accept(result::set);
        // At most 1000 rounds of 10 ms, so a callback has roughly ten seconds to arrive before the
        // assertion fails.
        for (int i = 0; i < 1000 && result.get() == null; i++) {
            // Robolectric holds main-looper tasks until they are run, so callbacks posted to the
            // main thread only fire when the looper is idled here.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no callback", result.get());
        return result.get();
    }

    /**
     * Packs callback arguments into an array, boxing primitives, so a(true, "success") can be
     * compared with assertArrayEquals.
     */
    private static Object[] a(Object... arguments) {
        return arguments;
    }

    private File file(String name, String content) throws Exception {
        // Written into the app's cache directory; an existing file with the same name is
        // overwritten.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), content.getBytes());
        return file;
    }

    private String register(String user) throws Exception {
        // Registers with a fixed password and nickname and an empty code, and fails the test
        // unless the server answers success.
        assertArrayEquals(a(true, "success"), call(r -> api.registAccount(user, "pw", "Nick", "", (ok, msg) -> r.accept(a(ok, msg)))));
        return user;
    }

    private void bind(String owner, String mac) throws Exception {
        // Every probe is bound to baby "b1", which is why later list and delete calls pass "b1".
        assertArrayEquals(a(true, "success"),
                call(r -> api.addProbe(owner, mac, "Probe", true, "b1", (ok, msg) -> r.accept(a(ok, msg)))));
    }

    @Test
    public void anEmailAccountIsRegisteredWithItsMailedCodeAndItsPasswordChanged() throws Exception {
        String mail = "ann@example.com";
        assertArrayEquals(a(true, "success"), call(r -> api.sendVerificationEmail(mail, (ok, msg) -> r.accept(a(ok, msg)))));
        // The code is read straight from the server's store, where a real user would get it by
        // mail.
        String code = server.store.emailCode(mail);
        assertArrayEquals(a(true, "success"), call(r -> api.registAccount(mail, "pw1", "Ann", code, (ok, msg) -> r.accept(a(ok, msg)))));
        // The third callback argument is the exists flag, which is true once registration has
        // succeeded.
        assertArrayEquals(a(true, "", true), call(r -> api.checkAccountExists(mail, (ok, text, exists) -> r.accept(a(ok, text, exists)))));

        Object[] info = call(r -> api.loadPersonalInfo(mail, (ok, msg, bean) -> r.accept(a(ok, bean))));
        assertEquals(true, info[0]);
        assertEquals("Ann", ((personalInformationBean) info[1]).getNick());
        assertEquals(mail, ((personalInformationBean) info[1]).getEmail());

        // A second mail is requested because changing the password needs a code issued after
        // registration.
        call(r -> api.sendVerificationEmail(mail, (ok, msg) -> r.accept(a(ok))));
        String code2 = server.store.emailCode(mail);
        assertArrayEquals(a(true, "success"), call(r -> api.updatePassword(mail, "pw2", code2, (ok, msg) -> r.accept(a(ok, msg)))));
        // The store is checked directly, since no client call reads a password back.
        assertTrue(server.store.checkPassword(mail, "pw2"));
    }

    @Test
    public void aFailureCodeIsShownAsItsServerCodeTextWithTheArgumentsFilledIn() throws Exception {
        String user = register("13800000001");
        // The failure text comes with the account filled into the server code's message.
        assertArrayEquals(a(false, "Account 13800000001 already exists"),
                call(r -> api.registAccount(user, "pw", "Nick", "", (ok, msg) -> r.accept(a(ok, msg)))));

        // the G1 replies carry no arguments: the gateway's mac and the server's msg fill ServerCode_222
        call(r -> api.bindG1(user, G1, "G1", (ok, msg, bean) -> r.accept(a(ok))));
        assertArrayEquals(a(false, "Device " + G1 + " is already bound to " + user),
                call(r -> api.checkG1BeenBound(G1, (ok, msg, bean) -> r.accept(a(ok, msg)))));
    }

    @Test
    public void withNothingListeningACallReportsANetworkError() throws Exception {
        // With the server stopped, the connection fails and the client reports its own
        // network-error string instead of a server reply.
        server.stop();
        try {
            String networkError = RuntimeEnvironment.getApplication().getString(R.string.networkerror);
            assertArrayEquals(a(false, networkError, false),
                    call(r -> api.checkAccountExists("someone", (ok, text, exists) -> r.accept(a(ok, text, exists)))));
        } finally {
            // Restarting in finally gives the remaining tests a server even when the assertion
            // above fails.
            server = StandInServer.start(ServerConfig.tcpPort - 1, ServerConfig.tcpPort);
        }
    }

    @Test
    public void aBabyIsCreatedWithAPictureEditedListedAndDeleted() throws Exception {
        String user = register("13800000002");
        // The content is a few plain bytes, not real image data; the server accepts the file as it
        // is.
        File picture = file("baby.png", "png");
        // The second callback argument is the new baby's id, which the later calls refer to.
        Object[] created = call(r -> api.createBaby(user, "Bo", 1, "2023-01-02", picture, (ok, id, bean) -> r.accept(a(ok, id))));
        assertEquals(true, created[0]);
        String babyId = (String) created[1];

        // A File named "none" is passed instead of the uploaded picture, and only the name, gender
        // and date are checked afterwards.
        assertArrayEquals(a(true, ""), call(r -> api.updateBaby(user, babyId, "Bea", 2, "2023-01-03", new File("none"),
                (ok, msg, bean) -> r.accept(a(ok, msg)))));
        BabyListBean list = (BabyListBean) call(r -> api.fetchBabyList(user, (ok, msg, bean) -> r.accept(a(bean))))[0];
        assertEquals(1, list.getBabyList().size());
        assertEquals("Bea", list.getBabyList().get(0).getBaby_name());
        assertEquals(2, list.getBabyList().get(0).getGender());
        DefaultBabyBean first = (DefaultBabyBean) call(r -> api.fetchDefaultBaby(user, (ok, msg, bean) -> r.accept(a(bean))))[0];
        // With one baby created, the default baby is that same baby.
        assertEquals(babyId, first.getBaby().getBaby_id());

        assertArrayEquals(a(true, ""), call(r -> api.deleteBaby(user, babyId, (ok, msg, bean) -> r.accept(a(ok, msg)))));
        list = (BabyListBean) call(r -> api.fetchBabyList(user, (ok, msg, bean) -> r.accept(a(bean))))[0];
        assertEquals(0, list.getBabyList().size());
    }

    @Test
    public void aProbeIsBoundListedRenamedAndDeleted() throws Exception {
        String owner = register("13800000003");
        bind(owner, MAC);
        // Once bound, the check reports false together with a message naming the owner.
        assertArrayEquals(a(false, "Device " + MAC + " is already bound to " + owner),
                call(r -> api.checkE1BeenBound(MAC, (ok, msg, bean) -> r.accept(a(ok, msg)))));
        // another account trying the same probe is told whose it is
        assertArrayEquals(a(false, "Device " + MAC + " is already bound to " + owner),
                call(r -> api.addProbe("someone", MAC, "Mine", false, "b9", (ok, msg) -> r.accept(a(ok, msg)))));

        assertArrayEquals(a(true, "success"), call(r -> api.renameProbe(owner, MAC, "Renamed", (ok, msg) -> r.accept(a(ok, msg)))));
        Object[] synced = call(r -> api.syncDeviceList(owner, "b1", (ok, msg, devices, cameras, events) -> r.accept(a(ok, devices))));
        assertEquals(true, synced[0]);
        List<?> devices = (List<?>) synced[1];
        assertEquals(1, devices.size());
        // A listed device's getName gives the probe's address, while its nickname holds the
        // rename.
        assertEquals(MAC, ((IPhoneAndDeviceBean) devices.get(0)).getName());
        assertEquals("Renamed", ((IPhoneAndDeviceBean) devices.get(0)).getNickName());

        // The owner's account is passed both as the requester and as the owner argument.
        assertArrayEquals(a(true, "success"), call(r -> api.deleteProbe(owner, "b1", MAC, owner, (ok, msg) -> r.accept(a(ok, msg)))));
        synced = call(r -> api.syncDeviceList(owner, "b1", (ok, msg, list, cameras, events) -> r.accept(a(ok, list))));
        assertEquals(0, ((List<?>) synced[1]).size());
    }

    @Test
    public void aProbeIsSharedByItsCodeListedAsAFavouriteAndTheShareRevoked() throws Exception {
        String owner = register("13800000004"), friend = register("13800000005");
        String mac = "A4:C1:38:00:00:04";
        bind(owner, mac);
        // The callback's third argument is the share code, which the friend then redeems.
        Object[] qr = call(r -> api.createAuthCode(mac, owner, (ok, msg, code) -> r.accept(a(ok, code))));
        assertEquals(true, qr[0]);
        assertArrayEquals(a(true, ""), call(r -> api.sendAuthCode((String) qr[1], friend, (ok, msg) -> r.accept(a(ok, msg)))));

        AuthorListBean authors = (AuthorListBean) call(r -> api.loadAuthors(mac, owner, (ok, msg, bean) -> r.accept(a(bean))))[0];
        // The friend is listed as the probe's only collector.
        assertEquals(List.of(friend), authors.getCollectors());
        Object[] favourites = call(r -> api.loadFavouriteDevices(friend, (ok, msg, list, cameras, events) -> r.accept(a(ok, list))));
        assertEquals(true, favourites[0]);
        // The shared probe appears first in the friend's favourites, named by its address.
        assertEquals(mac, ((IPhoneAndDeviceBean) ((List<?>) favourites[1]).get(0)).getName());

        assertArrayEquals(a(true, "success"), call(r -> api.removeAuthorizedUser(mac, friend, (ok, msg) -> r.accept(a(ok, msg)))));
        authors = (AuthorListBean) call(r -> api.loadAuthors(mac, owner, (ok, msg, bean) -> r.accept(a(bean))))[0];
        // Revoking the share empties the collector list that the owner sees.
        assertEquals(0, authors.getCollectors().size());
    }

    @Test
    public void aProbeEventIsUploadedListedConfirmedAndAMissedOneReported() throws Exception {
        String user = register("13800000006");
        String mac = "A4:C1:38:00:00:06", time = "2024-05-01 08:00:00";
        // The event's first field is left null; the address, message, time and kind are what the
        // listing checks.
        probleEventBean event = new probleEventBean(null, mac, "wet", time, "P", false);
        assertArrayEquals(a(true, "success"), call(r -> api.uploadEvent(event, (ok, msg) -> r.accept(a(ok, msg)))));
        // The window runs from midnight to 23:59:59 of the event's day, so the 08:00 event falls
        // inside it.
        Object[] day = call(r -> api.loadEvents("2024-05-01 00:00:00", "2024-05-01 23:59:59", mac, (ok, list) -> r.accept(a(ok, list))));
        assertEquals(true, day[0]);
        probleEventBean listed = (probleEventBean) ((List<?>) day[1]).get(0);
        assertEquals("wet", listed.getMsg());
        assertEquals("P", listed.getKind());

        File video = file("clip.mp4", "video");
        assertEquals(true, call(r -> api.confirmEvent(user, mac, new HttpProbleEventBean(mac, event), 1, null, "too late", video,
                "BrandX", "Bo", 1, "2023-01-02", "M3", (ok, msg) -> r.accept(a(ok))))[0]);
        Object[] confirmed = call(r -> api.fetchConfirmEventInfo(user, mac, time, (ok, msg, accurate, kind, desc, clip, brand, name, sex, born, mode)
                -> r.accept(a(ok, accurate, desc, clip, brand, mode))));
        // The clip comes back as a download URL built from the secondary server address and the
        // uploaded file's name.
        assertArrayEquals(a(true, 1, "too late", ServerConfig.secondaryUrl + "/mobile/downloadVideo?fileName=clip.mp4", "BrandX", "M3"), confirmed);

        // The missed event is reported an hour after the uploaded one, with its own kind and
        // description.
        assertEquals(true, call(r -> api.uploadMissingEvent(user, mac, "poop", "2024-05-01 09:00:00", new HttpProbleEventBean(mac, event),
                "missed", null, (ok, msg) -> r.accept(a(ok))))[0]);
        Object[] missed = call(r -> api.loadMissingEvents(user, mac, (ok, msg, list) -> r.accept(a(ok, list))));
        MissingEventBean missedEvent = (MissingEventBean) ((List<?>) missed[1]).get(0);
        assertEquals("poop", missedEvent.getKind());
        assertEquals("missed", missedEvent.getDescript());
    }

    @Test
    public void anInaccuratePoopIsReportedAndTheDiaperBrandChosen() throws Exception {
        String user = register("13800000007");
        String mac = "A4:C1:38:00:00:07";
        assertArrayEquals(a(true, ""), call(r -> api.addInaccuratePoopEvent(mac, "2024-05-01 08:00:00", user, (ok, msg, bean) -> r.accept(a(ok, msg)))));
        InaccrateEventBean inaccurate = (InaccrateEventBean) call(r -> api.fetchInaccurateEvents(user, mac, (ok, msg, bean) -> r.accept(a(bean))))[0];
        // The one event reported above makes a total of 1.
        assertEquals(1, inaccurate.getTotal());

        assertArrayEquals(a(true, ""), call(r -> api.saveChosenDiaperBrand(user, mac, "BrandY", (ok, msg) -> r.accept(a(ok, msg)))));
        assertArrayEquals(a(true, ""), call(r -> api.saveCustomDiaperBrand(user, mac, "Mine", (ok, msg) -> r.accept(a(ok, msg)))));
        Object[] brands = call(r -> api.loadDiaperBrands(user, mac, (ok, list, custom, chosen, msg) -> r.accept(a(ok, custom, chosen))));
        // The custom brand and the chosen brand come back as separate callback arguments.
        assertArrayEquals(a(true, "Mine", "BrandY"), brands);
    }

    @Test
    public void aProbesFirmwareVentilateModeAndTesterPlanComeFromTheServer() throws Exception {
        String user = register("13800000008");
        String mac = "A4:C1:38:00:00:08";
        server.store.publishFirmware("3", 5, 2, "fw.bin", new byte[]{1, 2, 3});
        // The version and expiry published above come back as the strings "5" and "2".
        assertArrayEquals(a(true, "success", "5", "2"),
                call(r -> api.fetchNewestProbeVersion("3", (ok, msg, newest, expire) -> r.accept(a(ok, msg, newest, expire)))));
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        Object[] download = call(r -> api.downloadProbeFirmware(dir.getPath(), "fw.bin", "3", (ok, msg, path) -> r.accept(a(ok, path))));
        assertEquals(true, download[0]);
        // The file written at the returned path holds exactly the published bytes.
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File((String) download[1]).toPath()));

        assertArrayEquals(a(true, ""), call(r -> api.saveVentilateMode(mac, user, 3, (ok, msg) -> r.accept(a(ok, msg)))));
        // Mode 3 is read back as the string "M3".
        assertArrayEquals(a(true, "M3"), call(r -> api.fetchVentilateMode(mac, user, (ok, mode) -> r.accept(a(ok, mode)))));
        assertArrayEquals(a(true, ""), call(r -> api.setTesterPlanMember(mac, user, true, (ok, msg) -> r.accept(a(ok, msg)))));
        assertArrayEquals(a(true, true, ""), call(r -> api.checkTesterPlanMember(mac, user, (ok, member, msg) -> r.accept(a(ok, member, msg)))));
    }

    /** A firmware image the server doesn't have (it answers 404) fails, and no file is written for it. */
    @Test
    public void aFirmwareImageTheServerLacksFailsAndWritesNoFile() throws Exception {
        server.store.publishFirmware("3", 6, 2, "ImageB.bin", new byte[]{1, 2, 3});
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        assertArrayEquals(a(false, ""), call(r -> api.downloadProbeFirmware(dir.getPath(), "ImageA.bin", "3", (ok, msg, path) -> r.accept(a(ok, path)))));
        // A failed download must not leave an empty or partial file at the requested name.
        assertFalse(new File(dir, "ImageA.bin").exists());
    }

    @Test
    public void cloudDataAndTheProbesLocationAreUploadedAndReadBack() throws Exception {
        String user = register("13800000009");
        String mac = "A4:C1:38:00:00:09";
        // Starting the read window a minute in the past ensures the measurement recorded just
        // after falls inside it.
        Date start = new Date(System.currentTimeMillis() - 60_000);
        assertEquals(true, call(r -> api.recordMeasurement(mac, user, new Date(), 36.5f, 40f, "2", 3f, 80f, (ok, msg) -> r.accept(a(ok))))[0]);
        Object[] cloud = call(r -> api.loadCloudData(mac, user, start, "2", (ok, msg, data) -> r.accept(a(ok, data))));
        assertEquals(true, cloud[0]);
        // The temperature is keyed by address and then by the field name "tempreature" as the
        // server sends it, and arrives as the string "36.5".
        assertEquals("36.5", ((Map<?, ? extends Map<?, ?>>) cloud[1]).get(mac).get("tempreature"));
        // Right after a measurement is recorded, the probe is expected to be reported online.
        assertArrayEquals(a(true, "online"), call(r -> api.fetchCloudOnlineStatus(mac, (ok, state) -> r.accept(a(ok, state)))));

        // The position string lists longitude first and latitude second, as the assertions below
        // confirm.
        assertEquals(true, call(r -> api.uploadLocation(user, new Date(), mac, "120.5,30.25", (ok, msg) -> r.accept(a(ok))))[0]);
        // The window spans one minute before to one minute after now, around the location just
        // uploaded.
        Object[] track = call(r -> api.loadLocations(start, new Date(System.currentTimeMillis() + 60_000), mac,
                (ok, msg, list) -> r.accept(a(ok, list))));
        LocationBean point = (LocationBean) ((List<?>) track[1]).get(0);
        assertEquals(120.5, point.getLongitude(), 0);
        assertEquals(30.25, point.getLatitude(), 0);
    }

    @Test
    public void theAppVersionHelpItemsAndServerNoticeAreFetched() throws Exception {
        server.store.apk.put("versionCode", "7");
        server.store.apk.put("versionName", "1.7");
        Object[] version = call(r -> api.fetchApkVersion((ok, code, minimum, name, cn, en, msg) -> r.accept(a(ok, code, minimum, name))));
        // The version code stored as the string "7" arrives as the int 7, and the minimum is 0
        // when none is stored.
        assertArrayEquals(a(true, 7, 0, "1.7"), version);

        server.store.helpItems.put("en", List.of(J.of("title", "Pairing", "detail1", "line one\nline two")));
        Object[] help = call(r -> api.fetchHelpItems((ok, text) -> r.accept(a(ok, text))));
        assertEquals(true, help[0]);
        // The help text must keep the line break inside an item's detail; the text itself serves
        // as the failure message.
        assertTrue((String) help[1], ((String) help[1]).contains("line one\nline two"));

        server.store.notices.put("en", "Maintenance tonight");
        // The English notice is the one returned.
        assertArrayEquals(a(true, "Maintenance tonight"), call(r -> api.fetchUpdateNotice((ok, notice) -> r.accept(a(ok, notice)))));
    }

    @Test
    public void aSuggestionIsSentWithItsPictureAndListedWithTheAnswer() throws Exception {
        String user = register("13800000010");
        File picture = file("shot.png", "png");
        // The upload answers with a time value, which the feedback call then takes as its
        // reference to the pictures.
        Object[] upload = call(r -> api.uploadSuggestionPictures(new File[]{picture}, (ok, msg, time) -> r.accept(a(ok, time))));
        assertEquals(true, upload[0]);
        assertArrayEquals(a(true, "success"),
                call(r -> api.submitFeedback(user, "It beeps", (String) upload[1], "phone", (ok, msg) -> r.accept(a(ok, msg)))));

        SuggestMessageBean mine = (SuggestMessageBean) call(r -> api.loadSuggestion(user, (ok, msg, bean) -> r.accept(a(bean))))[0];
        assertEquals("It beeps", mine.getSuggests().get(0).getSuggest());
        // The suggestion lists its attached pictures by file name.
        assertEquals(List.of("shot.png"), mine.getSuggests().get(0).getFiles());
    }

    @Test
    public void aGatewayIsBoundSetUpAndUnbound() throws Exception {
        String user = register("13800000011");
        String g1 = "24:0A:C4:00:00:11";
        assertArrayEquals(a(true, ""), call(r -> api.bindG1(user, g1, "Gateway", (ok, msg, bean) -> r.accept(a(ok, msg)))));
        GetG1DevicesBean mine = (GetG1DevicesBean) call(r -> api.fetchG1Devices(user, (ok, msg, bean) -> r.accept(a(bean))))[0];
        // The bound gateway is listed under the account by its address.
        assertEquals(g1, mine.getG1Devices().get(0).getMac());

        assertArrayEquals(a(true, ""), call(r -> api.sendSettings(g1, true, false, 2, 7, true, false, "22:00-07:00",
                (ok, msg, bean) -> r.accept(a(ok, msg)))));
        G1SettingBean setting = (G1SettingBean) call(r -> api.fetchDeviceSetting(g1, (ok, msg, bean) -> r.accept(a(bean))))[0];
        // The stored settings come back with voice speech as the string "no" and its volume as 7.
        assertEquals("no", setting.getSetting().getVoice_speech());
        assertEquals(7, setting.getSetting().getVoice_speech_volume());

        assertArrayEquals(a(true, ""), call(r -> api.unbindG1(user, g1, (ok, msg, bean) -> r.accept(a(ok, msg)))));
        mine = (GetG1DevicesBean) call(r -> api.fetchG1Devices(user, (ok, msg, bean) -> r.accept(a(bean))))[0];
        // After unbinding, the account lists no gateways.
        assertEquals(0, mine.getG1Devices().size());
    }

    @Test
    public void aPushTokenIsRegisteredAndDeleted() throws Exception {
        String user = register("13800000012");
        assertArrayEquals(a(true, ""), call(r -> api.addAccountPlatform(user, (ok, msg, bean) -> r.accept(a(ok, msg)))));
        // The client id is registered under the account together with its push channel name, then
        // deleted by the id alone below.
        assertArrayEquals(a(true, ""), call(r -> api.uploadClientId(user, "client-1", "mipush", (ok, msg, bean) -> r.accept(a(ok, msg)))));
        assertArrayEquals(a(true, ""), call(r -> api.deleteAndroidDeviceToken("client-1", (ok, msg, bean) -> r.accept(a(ok, msg)))));
    }
}
