/*
 * Shows the signed-in user's devices in a list with the user's current device first, and asks for
 * confirmation before passing a chosen device to ChangeG1Callback. initComponents creates the
 * server service, the local store and the adapter. It also starts a reload every 30 seconds and
 * listens for the app's network-state broadcast. setupViews fills the list from the store, or from
 * the server if the store is empty. loadG1Devices is the one refresh path for the timer, the
 * receiver, pull-to-refresh and setupViews. It writes the server list to the store and rereads it
 * into the adapter; on failure it marks listed devices offline.
 */
package com.telrivia.activity;

import android.os.Build;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrivia.R;
import com.telrivia.adapter.ChangeG1Adapter;
import com.telrivia.bean.G1Bean;
import com.telrivia.bean.httpResponseBean.GetG1DevicesBean;
import com.telrivia.bean.userbean;
import com.telrivia.data.local.DataDao;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.http.HttpModelImpl;
import com.telrivia.http.ServerApi;

import core.session.UserSession;

import java.util.ArrayList;
import java.util.List;

public class ChangeG1Activity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Source of the device list; fetchG1Devices answers through a callback with success, message
     * and data.
     */
    ServerApi deviceService;

    /**
     * Main-looper handler that owns the repeating reload; onDestroy clears all its pending
     * callbacks.
     */
    Handler handler;

    ChangeG1Adapter adapter;

    /**
     * Local device copy per username; the adapter is always filled from here, never straight from
     * a response.
     */
    DataDao g1Store;

    BroadcastReceiver networkReceiver;
    IntentFilter networkFilter;

    /**
     * The first timed reload fires 30000 ms after this call, not at once, so the first fill of the
     * list comes from setupViews.
     */
    private void initComponents() {
        deviceService = new HttpModelImpl();
        g1Store = new DbModelImpl();

        // refresh the device list every 30 seconds
        handler = new Handler(getMainLooper());
        // The runnable re-posts itself after each reload, so reloads repeat every 30 s until
        // onDestroy removes it; it runs on the main thread and may touch views directly.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadG1Devices();
                handler.postDelayed(this, 30000);
            }
        }, 30000);

        adapter = new ChangeG1Adapter();

        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.networkStateChange.abellstar")) {
                    // Only type 1 triggers a reload; any other value, including -1 when the extra
                    // is missing, is treated as lost network.
                    int network = intent.getIntExtra("type", -1);
                    if(network == 1) {
                        loadG1Devices();
                    } else {
                        // mark every device offline
                        if(adapter.getG1List() != null) {
                            for(G1Bean g1: adapter.getG1List()) {
                                g1.online = 0;
                            }
                            // With no signed-in user the store is left alone, but the in-memory
                            // flags are still cleared and redrawn.
                            if(UserSession.getInstance().getUser() != null) {
                                g1Store.setG1sOnline(UserSession.getInstance().getUser().getUsername(), 0);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        };
        networkFilter = new IntentFilter();
        networkFilter.addAction("com.networkStateChange.abellstar");
        // From API 33 on, the receiver is registered as not exported, so broadcasts from other
        // apps are not delivered to it; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(networkReceiver, networkFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(networkReceiver, networkFilter);
        }
    }

    private void loadG1Devices() {
        // With no user there is nothing to fetch, but the spinner is still stopped so a
        // pull-to-refresh does not hang.
        if(UserSession.getInstance().getUser() == null) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        deviceService.fetchG1Devices(UserSession.getInstance().getUser().getUsername(), (success, message, data) -> {
            // Stopped first so that every outcome below, including the early return, ends the
            // refresh spinner.
            swipeRefreshLayout.setRefreshing(false);

            if(success) {
                // A null or empty list means the user has no devices, so the screen hands over to
                // MainActivity and closes.
                if(data.getG1Devices() != null && data.getG1Devices().size() > 0) {

                    // MACs in response order; the first one is the fallback current device.
                    List<String> usernames = new ArrayList<>();
                    for(GetG1DevicesBean.G1Device dev: data.getG1Devices()) {
                        usernames.add(dev.getMac());
                    }

                    userbean user = UserSession.getInstance().getUser();
                    if (user == null) {
                        return;
                    }
                    // Example: response [A, B]; a current MAC of null or C becomes A and is saved
                    // to the session and the store, while a current B is kept.
                    if (user.getCurG1Mac() == null || !usernames.contains(user.getCurG1Mac())) {
                        user.setCurG1Mac(usernames.get(0));
                        UserSession.getInstance().setUser(user);
                        g1Store.saveUser(user);
                    }

                    // the current device goes first
                    List<String> macs = new ArrayList<>();
                    List<String> nicks = new ArrayList<>();
                    List<Integer> onlines = new ArrayList<>();
                    // Example: response [A, B, C] with current B gives macs [B, A, C]. The three
                    // lists are filled at the same positions, so index i describes one device in
                    // all of them.
                    for(GetG1DevicesBean.G1Device dev: data.getG1Devices()) {
                        if(dev.getMac().equals(user.getCurG1Mac())) {
                            macs.add(0, dev.getMac());
                            nicks.add(0, dev.getNick());
                            onlines.add(0, dev.getOnine());
                        } else {
                            macs.add(dev.getMac());
                            nicks.add(dev.getNick());
                            onlines.add(dev.getOnine());
                        }
                    }
                    // Replaces the user's whole stored list, so devices missing from the response
                    // drop out of the store.
                    g1Store.replaceG1Beans(user.getUsername(), macs, nicks, onlines);

                    // The adapter is reloaded from the store, not from the response, so it shows
                    // exactly what replaceG1Beans wrote.
                    adapter.setG1List(g1Store.getG1Beans(user.getUsername()));
                    adapter.setSelectedMac(user.getCurG1Mac());
                    adapter.notifyDataSetChanged();
                } else {
                    // go to main screen
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }
            } else {
                // Only acts when a list is already shown; otherwise a failure just stops the
                // spinner, with no toast.
                if(adapter.getG1List() != null) {
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    for(G1Bean g1: adapter.getG1List()) {
                        g1.online = 0;
                    }
                    g1Store.setG1sOnline(UserSession.getInstance().getUser().getUsername(), 0);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Shows stored devices at once. An empty store, or no user, falls back to a server load. The
     * selection and the switch listener are set only when a user is signed in.
     */
    public void setupViews() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        List<G1Bean> devices = null;
        if(UserSession.getInstance().getUser() != null) {
            devices = g1Store.getG1Beans(UserSession.getInstance().getUser().getUsername());
        }


        if(devices != null && devices.size() > 0) {
            // move the current device to the top
            G1Bean wantedDevice = null;
            int idx = -1;
            for(int i = 0; i < devices.size(); i ++) {
                G1Bean d = devices.get(i);
                // Linear search for the current MAC; the first match wins.
                if(UserSession.getInstance().getUser() != null && UserSession.getInstance().getUser().getCurG1Mac() != null &&  UserSession.getInstance().getUser().getCurG1Mac().equals(d.getMac())) {
                    idx = i;
                    wantedDevice = d;
                    break;
                }
            }

            // Example: [A, B, C] with current C (idx 2) becomes [C, A, B], the rest keeping their
            // order; with no match the list is left as it is.
            if(idx >= 0 && wantedDevice != null) {
                devices.remove(idx);
                devices.add(0, wantedDevice);
            }

            adapter.setG1List(devices);
        } else {
            loadG1Devices();
        }

        if(UserSession.getInstance().getUser() != null) {
            // The user object is captured once here and handed to every ChangeG1Callback created
            // from this listener.
            final userbean user = UserSession.getInstance().getUser();

            adapter.setSelectedMac(UserSession.getInstance().getUser().getCurG1Mac());
            adapter.setOnSwitchListener(mac -> {
                 showConfirmDialog(null, getString(R.string.changeG1Activity_dialog), getString(R.string.ok), getString(R.string.cancel), new ChangeG1Callback(this, user, mac));
            });
        }
        adapter.notifyDataSetChanged();

        // Pull-to-refresh uses the same path as the timer and the network receiver.
        swipeRefreshLayout.setOnRefreshListener(() -> loadG1Devices());
    }

    /**
     * Order matters: views must be bound before initComponents and setupViews, because setupViews
     * may call loadG1Devices, which touches swipeRefreshLayout. setupViews also attaches the
     * adapter that initComponents creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_g1);
        ButterKnife.bind(this);
        initComponents();
        setupViews();
    }

    /**
     * Removing all handler callbacks stops the self-re-posting reload, which would otherwise keep
     * running after the activity is gone; the unregister pairs with the registration in
     * initComponents.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(networkReceiver);
    }
}
