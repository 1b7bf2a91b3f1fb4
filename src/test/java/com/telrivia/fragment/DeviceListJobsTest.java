package com.telrivia.fragment;

import static com.telrivia.activity.ScreenJobs.await;
import static com.telrivia.activity.ScreenJobs.latestDialog;
import static com.telrivia.activity.ScreenJobs.post;
import static com.telrivia.activity.ScreenJobs.server;
import static com.telrivia.activity.ScreenJobs.stored;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.telrivia.R;
import com.telrivia.activity.ScreenJobs;
import com.telrivia.standin.Store;
import com.telrivia.service.RunningServices;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.Map;

/** The home page's two device lists: own probes and probes shared with the user. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListJobsTest {
    /**
     * Both tests use this one probe address against the same server, which is started once for the
     * whole class rather than once per test.
     */
    private static final String MAC = "A4:C1:38:00:00:11";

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
        // Lets replies that are still arriving be handled while this test's activity still exists,
        // so they do not land in the next test.
        RunningServices.settle();
    }

    /** The page as the home screen shows it, once its list has come from the server. */
    private static BaseDeviceListFragment open(BaseDeviceListFragment page) throws Exception {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is applied before setup runs onCreate, because a theme set afterwards would
        // not reach views and dialogs built during creation.
        host.get().setTheme(R.style.AppTheme);
        AppCompatActivity home = host.setup().get();
        // commitNow attaches the fragment synchronously, so its view exists when the wait below
        // starts.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // The null check covers the time before the first server reply fills the adapter; the size
        // of exactly one matches the single probe each test binds.
        await(() -> page.adapter.getDevices() != null && page.adapter.getDevices().size() == 1);
        return page;
    }

    /** Long-presses the probe and picks the menu item with this label. */
    private static void menu(BaseDeviceListFragment page, String label) {
        RecyclerView list = ScreenJobs.rows(page.getView().findViewById(R.id.myDevicelistView));
        // Long-pressing the card of the first row opens that probe's item menu, which becomes the
        // newest dialog.
        list.getChildAt(0).findViewById(R.id.cardView).performLongClick();
        AlertDialog menu = (AlertDialog) latestDialog();
        for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
            // Items are matched by the text their toString gives, so the label must equal the
            // page's own string exactly.
            if (label.equals(menu.getListView().getAdapter().getItem(i).toString())) {
                // The position and id are both passed as the index, as with a real tap on that
                // row.
                menu.getListView().performItemClick(null, i, i);
                return;
            }
        }
        // Fails loudly when the page offers no item with this label, instead of carrying on with
        // no action taken.
        throw new AssertionError("no item " + label);
    }

    private static void rename(BaseDeviceListFragment page, String nickName) {
        // page.edit holds the label the page uses for its rename item.
        menu(page, page.edit);
        AlertDialog dialog = (AlertDialog) latestDialog();
        ((EditText) dialog.findViewById(R.id.editcameraname)).setText(nickName);
        // Confirms the dialog so the new nickname is sent to the server.
        ScreenJobs.press(DialogInterface.BUTTON_POSITIVE);
    }

    private static void delete(BaseDeviceListFragment page) {
        menu(page, page.delete);
        // Deleting first asks for confirmation, and the positive button is what sends the request.
        ScreenJobs.press(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void anOwnProbeIsRenamedAndDeleted() throws Exception {
        ScreenJobs.signIn("finn", "Ada");
        // Binds the probe to the signed-in account directly on the server, so the page finds it on
        // its first load.
        post("/mobile/addXuxu", "macOfTheAddXuXu", MAC, "requestOfOwner", "finn", "nickNameOfXuXu", "Crib", "shitcheck", "1", "babyId", ScreenJobs.babyId());
        BaseDeviceListFragment page = open(new FragmentMyDevice());
        // The awaits below poll this map, so they rely on it showing the server's later writes.
        Map<String, Store.J> devices = stored("devices");

        rename(page, "Cot");
        await(() -> devices.get(MAC).s("nickName").equals("Cot"));
        delete(page);
        await(() -> !devices.containsKey(MAC));
        // Besides the server record, the page's adapter must also drop the probe.
        await(() -> page.adapter.getDevices().isEmpty());
    }

    @Test
    public void aProbeSharedWithTheUserIsRenamedAndLeft() throws Exception {
        ScreenJobs.signIn("gail", "Bea");
        // A second account is registered to own the probe, so that it reaches the signed-in user
        // only through sharing.
        post("/mobile/regist", "registUser", "hugo", "registpasswd", "secret1", "registcode", "", "registnick", "Hugo");
        post("/mobile/addXuxu", "macOfTheAddXuXu", MAC, "requestOfOwner", "hugo", "nickNameOfXuXu", "Crib", "shitcheck", "1", "babyId", "b2");
        // createAuthCode returns the share code in the reply's "message" field.
        String code = new JSONObject(post("/mobile/createAuthCode", "macOfTheAuthXuXu", MAC, "requestOfOwner", "hugo")).getString("message");
        // Redeeming the code as the signed-in user adds that user to the probe's sharing list.
        post("/mobile/sendAuthCode", "authCode", code, "applier", "gail");
        BaseDeviceListFragment page = open(new FragmentFavourite());
        Map<String, Store.J> devices = stored("devices");

        rename(page, "Hugo's crib");
        // Renaming a shared probe stores the new name under the user's own key in "collectors",
        // not in the owner's nickName.
        await(() -> "Hugo's crib".equals(devices.get(MAC).j("collectors").get("gail")));
        delete(page);
        // For a shared probe, the delete item only removes the user's share; the check below
        // confirms the owner is unchanged.
        await(() -> devices.get(MAC).j("collectors").isEmpty());
        assertEquals("hugo", devices.get(MAC).s("owner"));
    }
}
