/*
 * Lists WLAN entries through a presenter created with the "mac" intent extra, and lets the user
 * switch to an entry, forget one or add one. The presenter does the loading and the changes. It
 * reports back through showSelection, which refills the adapter and marks the connected entry, and
 * through setRefreshing, which controls the pull-to-refresh spinner. Every confirmation or input
 * dialog goes into the single dialog field, and any earlier dialog is dismissed before a new one
 * replaces it, so at most one is open and onDestroy can close it. The presenter has to exist
 * before initViews, because initViews already calls into it.
 */
package com.telrivia.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrivia.R;
import com.telrivia.activity.view.SelectView;
import com.telrivia.adapter.G1WifiListAdapter;
import com.telrivia.presenter.G1WifiSettingPresenter;
import com.telrivia.presenter.contract.PagerCallback;
import com.telrivia.wedgit.jxchen.bleGatewayDialog.ChangeNetworkDialog;
import com.telrivia.wedgit.jxchen.bleGatewayDialog.RequestDialog;
import com.tool.utils;

import java.util.ArrayList;
import java.util.List;

public class G1WifiSettingActivity extends BaseActivity implements SelectView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Declared as the PagerCallback contract. The concrete G1WifiSettingPresenter is built in
     * onCreate; it receives this activity twice and the mac extra.
     */
    PagerCallback presenter;
    /**
     * Holds whichever dialog is currently open, of any type. Each method that opens a new dialog
     * dismisses this one first and then replaces it.
     */
    Dialog dialog;
    G1WifiListAdapter wifiAdapter;

    public void initViews() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        wifiAdapter = new G1WifiListAdapter();
        recyclerView.setAdapter(wifiAdapter);
        List<String> data = new ArrayList<>();
        // Starts with one empty list passed as both titles and values, so the list stays blank
        // until the presenter's first showSelection replaces it.
        wifiAdapter.setWifiList(data, data);
        wifiAdapter.setListener(new G1WifiListAdapter.OnWifiListener() {
            @Override
            public void onItemClick(String title, String value) {
                // A dialog appears only when nothing is connected, or when the tapped entry
                // differs from the connected one in SSID or password. Example: when connected to A
                // with password p, tapping A/p does nothing, while tapping A/q asks to switch.
                if (presenter.getConnectedSsid() == null || !presenter.getConnectedSsid().equals(title) || presenter.getConnectedPassword() == null || !presenter.getConnectedPassword().equals(value)) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // switchWifi runs only if the user confirms in the RequestDialog, not on the
                    // tap itself.
                    dialog = new RequestDialog(G1WifiSettingActivity.this, getString(R.string.activity_g1_wifi_setting_confirm_change, title),
                            () -> presenter.switchWifi(title, value));
                    dialog.create();
                    dialog.show();
                }
            }

            @Override
            public void onStateClick(String title, String value) {
                // Uses the same check as onItemClick, so the entry that is currently connected,
                // with its password, cannot be forgotten from here.
                if (presenter.getConnectedSsid() == null || !presenter.getConnectedSsid().equals(title) || presenter.getConnectedPassword() == null || !presenter.getConnectedPassword().equals(value)) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    dialog = new RequestDialog(G1WifiSettingActivity.this, getString(R.string.activity_g1_wifi_setting_forget),
                            () -> presenter.deleteWifi(title, value));
                    dialog.create();
                    dialog.show();
                }
            }
        });

        // The spinner is shown before the first request. Pull-to-refresh repeats the same call,
        // and setRefreshing turns the spinner off again.
        swipeRefreshLayout.setRefreshing(true);
        presenter.loadWifiList();
        swipeRefreshLayout.setOnRefreshListener(() -> presenter.loadWifiList());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_g1_wifi_setting);
        ButterKnife.bind(this);
        String mac = getIntent().getStringExtra("mac");
        // The presenter must be built before initViews, which calls getConnectedSsid and
        // loadWifiList on it.
        presenter = new G1WifiSettingPresenter(this, this, mac);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a ChangeNetworkDialog has a hint to refresh. When it is the current dialog, its
        // hint is recomputed each time the activity resumes.
        if (dialog != null && dialog instanceof ChangeNetworkDialog) {
            ((ChangeNetworkDialog) dialog).refreshWifiHint();
        }
    }

    @OnClick({R.id.tv_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add:
                showAddWifiDialog();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An open dialog is dismissed before the presenter is released.
        if (dialog != null) {
            dialog.dismiss();
        }
        presenter.release();
    }

    @Override
    public void showSelection(List<String> titleList, List<String> valueList, String name, String password) {
        // Titles and values arrive as two lists that are read pairwise, like the title and value
        // pairs the click callbacks receive. The name and password mark which row is the connected
        // one.
        wifiAdapter.setWifiList(titleList, valueList);
        wifiAdapter.setConnected(name, password);
        // notifyDataSetChanged redraws every row, because both the list and the connected marker
        // may have changed.
        wifiAdapter.notifyDataSetChanged();
    }

    @Override
    public void showAddWifiDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        // addWifi receives the name and password entered in the dialog, through its callback.
        dialog = new ChangeNetworkDialog(this, (name, password) -> presenter.addWifi(name, password));
        // Dialog.create() builds the dialog without showing it, so setWifiName can work on its
        // views before show().
        dialog.create();
        // Pre-fills the name with the result of utils.getWifiName for this context.
        String currentWifiName = utils.getWifiName(this);
        ((ChangeNetworkDialog) dialog).setWifiName(currentWifiName);
        // The back key and outside taps do not close this input dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        ((ChangeNetworkDialog) dialog).refreshWifiHint();
    }

    @Override
    public void setRefreshing(boolean isEnabled) {
        swipeRefreshLayout.setRefreshing(isEnabled);
    }
}
