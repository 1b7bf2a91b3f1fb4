/*
 * Runs DbModelImpl against the database that MyApplication opens, one store at a time: users and
 * who last logged in, probe events and their read state, the HTTP and TCP resend queues, and the
 * G1 list. Each test starts from an empty store and traces rows through insert, query and delete,
 * so the counts it asserts come only from its own inserts. The last test uses a subclass of the
 * application that leaves an older-schema database on disk before start-up, so the upgrade path
 * runs when MyApplication opens it.
 */
package com.telrivia.data.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.anye.greendao.gen.DaoMaster;
import com.anye.greendao.gen.userbeanDao;
import com.telrivia.APP.MyApplication;
import com.telrivia.bean.G1Bean;
import com.telrivia.bean.HttpResendProbleEventBean;
import com.telrivia.bean.Interface.IProbleEventBean;
import com.telrivia.bean.TCPResendProbleEventBean;
import com.telrivia.bean.probleEventBean;
import com.telrivia.bean.userbean;

import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** DbModelImpl on the database MyApplication opens, in Robolectric's SQLite. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class DbModelImplTest {
    /**
     * The probe address shared by the event and resend rows; rows under another address must not
     * show up in its queries.
     */
    private static final String MAC = "A4:C1:38:00:00:01";

    private final DbModelImpl db = new DbModelImpl();

    /**
     * Builds a login row with a null id, so the store assigns one on insert. It stamps the current
     * date, leaves the other text fields empty and varies only the name and password.
     */
    private static userbean login(String name, String password) {
        return new userbean(null, name, "", password, new Date(), false, "", "", "");
    }

    @Test
    public void userIsSavedReadBackSwitchedLoggedOutAndDeleted() {
        db.updateUser(login("alice", "pw1"));
        assertEquals("alice", db.getCurrentUser().getUsername());

        db.updateUser(login("bob", "pw2"));
        assertEquals("bob", db.getCurrentUser().getUsername());

        // Logging in again as alice keeps her one row, with the new password, listed first.
        db.updateUser(login("alice", "pw3"));
        // Saving alice again makes her the current user once more, even though bob logged in after
        // her.
        userbean alice = db.getCurrentUser();
        assertEquals("pw3", alice.getPassword());
        List<userbean> all = db.getAllUsers();
        // Two rows, not three: the second save of alice replaced her row rather than adding one.
        assertEquals(2, all.size());
        assertEquals("alice", all.get(0).getUsername());

        // Clearing the last login leaves both rows in place, so no user is current but both are
        // still listed.
        db.clearLastLogin();
        assertNull(db.getCurrentUser());
        assertEquals(2, db.getAllUsers().size());

        // The bean read back carries alice's id, which is what the delete matches.
        db.deleteUser(alice);
        assertEquals(1, db.getAllUsers().size());
        assertEquals("bob", db.getAllUsers().get(0).getUsername());
    }

    @Test
    public void probeEventsAreStoredOnceAndListedForADay() {
        // Five events go in. Two are exact duplicates, one is a "C" event, one falls on the next
        // day and one belongs to another probe.
        db.insertEvents(new ArrayList<>(Arrays.asList(
                new probleEventBean(null, MAC, "pee", "2024-05-01 08:00:00", "P", false),
                new probleEventBean(null, MAC, "pee", "2024-05-01 08:00:00", "P", false),
                new probleEventBean(null, MAC, "off", "2024-05-01 09:00:00", "C", false),
                new probleEventBean(null, MAC, "pee", "2024-05-02 07:00:00", "P", false),
                new probleEventBean(null, "other", "pee", "2024-05-01 10:00:00", "P", false))));

        // The query filters by probe, time window and kind together. Of the five events, only the
        // 08:00 "P" event passes: its duplicate was never stored, 09:00 is "C", 05-02 falls
        // outside the window and 10:00 belongs to the other probe.
        ArrayList<IProbleEventBean> day = db.getEventList(MAC, "2024-05-01 00:00:00", "2024-05-01 23:59:59", "P");
        assertEquals(1, day.size());
        assertEquals("2024-05-01 08:00:00", day.get(0).getEvent_time());
        assertEquals(1, db.getEventList(MAC, "2024-05-01 00:00:00", "2024-05-01 23:59:59", "C").size());
        // The date-only form selects the same probe and kind for a single calendar day, here the
        // 07:00 event.
        assertEquals(1, db.getProbleEvents(MAC, "2024-05-02", "P").size());

        ArrayList<IProbleEventBean> all = db.getEvents(MAC);
        assertEquals(3, all.size());
        // The three stored events of this probe are listed newest first.
        assertEquals("2024-05-02 07:00:00", all.get(0).getEvent_time());

        // Opening the messages marks the probe's events read; they stay listed.
        assertEquals(3, db.getUnreadEvents(MAC).size());
        db.markEventsRead(MAC);
        assertEquals(0, db.getUnreadEvents(MAC).size());
        assertEquals(3, db.getEvents(MAC).size());
    }

    @Test
    public void httpResendQueueIsFilledAndPurgedByDate() {
        db.insertHttpResendEvent(new HttpResendProbleEventBean(null, MAC, "old", "2024-04-01 10:00:00", "P", "alice"));
        // The duplicate is dropped, so the queue holds two events for alice.
        db.insertHttpResendEvent(new HttpResendProbleEventBean(null, MAC, "old", "2024-04-01 10:00:00", "P", "alice"));
        db.insertHttpResendEvent(new HttpResendProbleEventBean(null, MAC, "new", "2024-05-01 10:00:00", "P", "alice"));
        List<HttpResendProbleEventBean> queue = db.getHttpResendEvents("alice");
        assertEquals(2, queue.size());
        // The queue is ordered newest first and is kept per account, so bob's queue is empty.
        assertEquals("new", queue.get(0).getMsg());
        assertEquals(0, db.getHttpResendEvents("bob").size());

        // OutLineService drops what is older than seven days, then deletes each event it resent.
        db.deleteHttpResendEventsUntil("2024-04-24 10:00:00");
        // The cut-off of 24 April removes the 1 April event and keeps the 1 May one.
        queue = db.getHttpResendEvents("alice");
        assertEquals(1, queue.size());
        db.deleteHttpResendEvent(queue.get(0));
        assertEquals(0, db.getHttpResendEvents("alice").size());
    }

    @Test
    public void tcpResendQueueIsFilledAndPurgedByDate() {
        // An insert returns the new row's id, which is greater than zero.
        long oldId = db.insertTcpResendEvent(new TCPResendProbleEventBean(null, MAC, "old", "2024-04-01 10:00:00", "P", "alice"));
        assertTrue(oldId > 0);
        // An identical event is not stored again, and the insert returns 0 instead of an id.
        assertEquals(0L, db.insertTcpResendEvent(new TCPResendProbleEventBean(null, MAC, "old", "2024-04-01 10:00:00", "P", "alice")));
        long newId = db.insertTcpResendEvent(new TCPResendProbleEventBean(null, MAC, "new", "2024-05-01 10:00:00", "P", "alice"));
        assertEquals("new", db.getTcpResendEvent(newId).getMsg());
        assertEquals(2, db.getTcpResendEvents("alice").size());

        db.deleteTcpResendEventsUntil("2024-04-24 10:00:00");
        // Purging by date removes the old row, so looking it up by its id finds nothing.
        assertNull(db.getTcpResendEvent(oldId));
        assertEquals(1, db.getTcpResendEvents("alice").size());
        db.deleteTcpResendEventById(newId);
        assertEquals(0, db.getTcpResendEvents("alice").size());
    }

    @Test
    public void g1ListRefreshKeepsTheSkippedFirmwareVersionAndOnlineState() {
        // The lists run in parallel: each index gives one G1's id, name and online state for the
        // account.
        db.replaceG1Beans("alice", Arrays.asList("G1-A", "G1-B"), Arrays.asList("a", "b"), Arrays.asList(1, 1));
        db.setG1NoUpdateFwVersion("alice", "G1-A", "2.0");
        assertEquals(1, db.getG1Bean("alice", "G1-A").online);

        // Refreshing with G1-A alone updates its name and online state. It keeps the firmware
        // version the user chose to skip, and G1-B, absent from the new list, is removed.
        db.replaceG1Beans("alice", Arrays.asList("G1-A"), Arrays.asList("a2"), Arrays.asList(0));
        G1Bean g1 = db.getG1Bean("alice", "G1-A");
        assertEquals("2.0", g1.getNoUpdateFwVersion());
        assertEquals("a2", g1.getName());
        assertEquals(0, g1.online);
        assertNull(db.getG1Bean("alice", "G1-B"));
    }

    /** Finds the database of an older schema version, with alice as the last login, on start. */
    public static class OlderSchemaApp extends MyApplication {
        @Override
        public void onCreate() {
            // Creates the database file under the name the application opens, before
            // super.onCreate runs, so the application finds an existing database instead of making
            // a new one.
            SQLiteDatabase old = openOrCreateDatabase("abell-db", MODE_PRIVATE, null);
            userbeanDao.createTable(new StandardDatabase(old), false);
            // Alice is flagged as the last login with 1 and bob with 0.
            for (String[] u : new String[][]{{"alice", "secret", "1"}, {"bob", "pw", "0"}}) {
                ContentValues row = new ContentValues();
                row.put(userbeanDao.Properties.Username.columnName, u[0]);
                row.put(userbeanDao.Properties.Password.columnName, u[1]);
                row.put(userbeanDao.Properties.IsLastLogin.columnName, Integer.parseInt(u[2]));
                old.insert(userbeanDao.TABLENAME, null, row);
            }
            // Marking the file one version below the schema makes the application's open run the
            // upgrade.
            old.setVersion(DaoMaster.SCHEMA_VERSION - 1);
            // Closing the handle here releases the file before the application opens it itself.
            old.close();
            super.onCreate();
        }
    }

    @Test
    @Config(application = OlderSchemaApp.class)
    public void upgradeKeepsOnlyTheLastLoginUser() {
        userbean user = db.getCurrentUser();
        assertEquals("alice", user.getUsername());
        assertEquals("secret", user.getPassword());
        // After the upgrade only alice's row is left, with her password, and bob's row is gone.
        assertEquals(1, db.getAllUsers().size());
        // The upgrade recreated the other tables too.
        db.insertEvent(new probleEventBean(null, MAC, "pee", "2024-05-01 08:00:00", "P", false));
        assertEquals(1, db.getEvents(MAC).size());
    }
}
