package com.telrivia.activity;

import static com.telrivia.activity.ScreenJobs.await;
import static com.telrivia.activity.ScreenJobs.latestDialog;
import static com.telrivia.activity.ScreenJobs.post;
import static com.telrivia.activity.ScreenJobs.server;
import static com.telrivia.activity.ScreenJobs.stored;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.telrivia.R;
import com.telrivia.bean.PhoneAndDevicesBean;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.standin.Store;
import com.telrivia.service.RunningServices;

import core.session.UserSession;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.Map;

/** Managing babies and sharing a probe, begun on their screens as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class BabyAndShareJobsTest {
    private static final String MAC = "A4:C1:38:00:00:21";

    @BeforeClass
    public static void startServer() throws IOException {
        server();
    }

    @AfterClass
    public static void stopServer() {
        ScreenJobs.stop();
    }

    /** Replies still coming are handled while this test's app is there. */
    @After
    public void settle() {
        RunningServices.settle();
    }

    /** The list row that shows this name. */
    private static View row(RecyclerView list, String name) {
        // The children are read only after ScreenJobs.rows has run on the list; the loop then
        // checks each shown row's name view.
        ScreenJobs.rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_name);
            if (text != null && name.contentEquals(text.getText())) return list.getChildAt(i);
        }
        // A missing name fails the test with the name it looked for, not with a null row further
        // on.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void babiesAreListedChosenRenamedAndDeleted() throws Exception {
        // Ava, the account's first baby, is made current at sign-in
        ScreenJobs.signIn("cara", "Ava");
        String mia = ScreenJobs.baby("cara", "Mia"), leo = ScreenJobs.baby("cara", "Leo");
        BabyListActivity screen = Robolectric.buildActivity(BabyListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // pulled down: the list comes from the server, one row per baby and the add row
        screen.babyListPresenter.refreshBabies(true);
        // Ava, Mia and Leo make three baby rows; the add row makes four.
        await(() -> list.getAdapter().getItemCount() == 4);

        row(list, "Leo").findViewById(R.id.constraintLayout).performClick();
        assertEquals(leo, UserSession.getInstance().getUser().getCurBabyId());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Robolectric records a started activity without launching it, so the test takes the
        // editor's intent and builds the editor itself; the extras the list handed over come with
        // it.
        row(list, "Leo").findViewById(R.id.iv_setting).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivityForResult().intent;
        EditBabyInfoActivity editor = Robolectric.buildActivity(EditBabyInfoActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.et_nickname)).setText("Leon");
        editor.findViewById(R.id.button).performClick();
        Map<String, Store.J> babies = stored("babies");
        await(() -> babies.get(leo).s("baby_name").equals("Leon") && editor.isFinishing());
        // the edit keeps the sex the list handed over
        assertEquals("0", babies.get(leo).s("gender"));

        row(list, "Mia").findViewById(R.id.constraintLayout).performLongClick();
        // The long press opens a dialog; its first item followed by the positive button deletes
        // Mia, as the await below checks.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ScreenJobs.press(DialogInterface.BUTTON_POSITIVE);
        // Four rows drop to three: Ava, Leo and the add row.
        await(() -> !babies.containsKey(mia) && list.getAdapter().getItemCount() == 3);
        // the chosen baby stays current once the app has done with the deletion
        RunningServices.settle();
        assertEquals(leo, UserSession.getInstance().getUser().getCurBabyId());
        // The current baby is checked both in the in-memory session and in the local database,
        // since the two are kept separately.
        assertEquals(leo, new DbModelImpl().getCurrentUser().getCurBabyId());
    }

    @Test
    public void aProbeIsSharedByItsCodeAndTheShareRevoked() throws Exception {
        ScreenJobs.signIn("dora");
        post("/mobile/addXuxu", "macOfTheAddXuXu", MAC, "requestOfOwner", "dora", "nickNameOfXuXu", "Crib", "shitcheck", "1", "babyId", "b1");
        // eli is the second account; the empty code is accepted, as in the other registrations
        // here.
        post("/mobile/regist", "registUser", "eli", "registpasswd", "secret1", "registcode", "", "registnick", "Eli");
        // The bean carries what the device list would hand to the sharing screen: address, owner
        // and nickname.
        PhoneAndDevicesBean probe = new PhoneAndDevicesBean();
        probe.setName(MAC);
        probe.setOwner("dora");
        probe.setNickName("Crib");
        AuthorizationActivity screen = Robolectric.buildActivity(AuthorizationActivity.class,
                new Intent().putExtra("PhoneAndDevicesBean", probe)).setup().get();

        // the code behind the QR code, which another phone scans and sends
        Map<String, String> codes = stored("authCodes");
        await(() -> !codes.isEmpty());
        // eli sends the first stored code, as a phone that scanned the QR code would.
        post("/mobile/sendAuthCode", "authCode", codes.keySet().iterator().next(), "applier", "eli");
        RecyclerView authors = screen.findViewById(R.id.recyclerViewAuthorList);
        // Main-looper time moves ahead ten seconds, so delayed work posted to it, such as a list
        // refresh, runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        await(() -> authors.getAdapter().getItemCount() == 1);

        ScreenJobs.rows(authors).getChildAt(0).findViewById(R.id.layoutView).performClick();
        ScreenJobs.press(DialogInterface.BUTTON_POSITIVE);
        Map<String, Store.J> devices = stored("devices");
        await(() -> devices.get(MAC).j("collectors").isEmpty());
        // the list is asked for again at once, not at the next poll
        await(() -> authors.getAdapter().getItemCount() == 0);
    }
}
