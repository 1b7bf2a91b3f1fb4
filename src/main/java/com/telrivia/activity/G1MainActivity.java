/*
 * Shows the current host device's babies in a pull-to-refresh list, together with the host's name
 * and a connection icon. It routes list taps and the title and settings buttons to other screens.
 * G1StatusPresenter drives the screen through the callback methods below: it pushes baby lists and
 * online state, toggles the refresh spinner, and asks for firmware upgrade dialogs. Those
 * callbacks share one G1FirewareUpdateDialog field, which they put in numbered states 0 to 3. Each
 * resume starts a new status refresh, and a result from the host switcher triggers a new version
 * check.
 */
package com.telrivia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrivia.R;
import com.telrivia.activity.view.G1BabyView;
import com.telrivia.adapter.G1NBabyAdapter;
import com.telrivia.bean.AutoFindDeviceBean;
import com.telrivia.bean.G1NBabyBean;
import com.telrivia.presenter.contract.G1DeviceView;
import com.telrivia.presenter.G1StatusPresenter;
import com.telrivia.wedgit.jxchen.bleGatewayDialog.G1FirewareUpdateDialog;
import core.session.UserSession;

import java.util.List;

/**
 * 主机界面
 */
public class G1MainActivity extends BaseActivity implements G1BabyView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_g1Name)
    TextView tvG1Name;
    @BindView(R.id.iv_g1connectstate)
    ImageView ivG1Conn;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Labels for the FeedbackNewFunctionActivity screens opened from rows 2, 4 and 5: the first
     * set fills titles, the _2 set subtitles and the monitor set hints.
     */
    @BindString(R.string.body_temperature)
    String temperature;
    @BindString(R.string.heart_rate)
    String heartRate;
    @BindString(R.string.breathe)
    String breathe;

    @BindString(R.string.body_temperature_2)
    String temperature2;
    @BindString(R.string.heart_rate_2)
    String heartRate2;
    @BindString(R.string.breathe_2)
    String breathe2;

    @BindString(R.string.temperature_monitor)
    String tempMonitor;
    @BindString(R.string.heart_rate_monitor)
    String hrMonitor;
    @BindString(R.string.breath_monitor)
    String breatheMonitor;

    G1NBabyAdapter adapter;
    /**
     * Reused by the failure and progress callbacks; showUpgradeReminder replaces it with a new
     * instance.
     */
    G1FirewareUpdateDialog fwUpdateDialog;

    G1DeviceView presenter;

    /**
     * Must run before setupViews, which attaches this adapter and calls the presenter from its
     * listeners.
     */
    private void initPresenterAndAdapter() {
        presenter = new G1StatusPresenter(this, this);
        adapter = new G1NBabyAdapter();
    }

    @Override
    public void openMain() {
        startActivity(new Intent(this, MainActivity.class));
    }

    public void setupViews() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.notifyDataSetChanged();
        // Switches on the first callback argument; the bean b supplies the baby id and number
        // passed on.
        adapter.setOnItemClickListener((pos, b) -> {
            switch (pos) {
                // Positions 1 and 0 open the same screen with type 0 and type 1 respectively. Both
                // also pass the host MAC from the presenter's bean.
                case 1:
                    startActivity(new Intent(this, ChangeE1ForG1Activity.class)
                            .putExtra("type", 0)
                            .putExtra("babyId", b.getBabyId())
                            .putExtra("babyNo", b.getBabyNo())
                            .putExtra("g1Mac", presenter.getBean().getMac())
                    );
                    // Passing 0 for both animations turns off the screen transition.
                    overridePendingTransition(0, 0);
                    break;
                case 0:
                    startActivity(new Intent(this, ChangeE1ForG1Activity.class)
                            .putExtra("type", 1)
                            .putExtra("babyId", b.getBabyId())
                            .putExtra("babyNo", b.getBabyNo())
                            .putExtra("g1Mac", presenter.getBean().getMac())
                    );
                    overridePendingTransition(0, 0);
                    break;
                // Temperature, heart rate and breathing each open the same feature screen, filled
                // by formatting the bound labels into shared string templates.
                case 2://体温
                    startActivity(new Intent(this, FeedbackNewFunctionActivity.class)
                            .putExtra("title", getString(R.string.switch_general_title, temperature))
                            .putExtra("subtitle", getString(R.string.function_will_open_subtitle, temperature2))
                            .putExtra("hint", getString(R.string.function_will_open_hint, tempMonitor)));
                    break;
                case 3://喂养提醒
                    startActivity(new Intent(this, SettingFeedNotifyActivity.class)
                            .putExtra("babyNo", b.getBabyNo())
                            .putExtra("babyId", b.getBabyId())
                        .putExtra("g1Mac",presenter.getBean().getMac()));
                    overridePendingTransition(0, 0);
                    break;
                case 4://心率
                    startActivity(new Intent(this, FeedbackNewFunctionActivity.class)
                            .putExtra("title", getString(R.string.switch_general_title, heartRate))
                            .putExtra("subtitle", getString(R.string.function_will_open_subtitle, heartRate2))
                            .putExtra("hint", getString(R.string.function_will_open_hint, hrMonitor)));
                    break;
                case 5://呼吸
                    startActivity(new Intent(this, FeedbackNewFunctionActivity.class)
                            .putExtra("title", getString(R.string.switch_general_title, breathe))
                            .putExtra("subtitle", getString(R.string.function_will_open_subtitle, breathe2))
                            .putExtra("hint", getString(R.string.function_will_open_hint, breatheMonitor)));
                    break;
            }
        });

        swipeRefreshLayout.setOnRefreshListener(() -> presenter.refreshStatus());
    }

    @Override
    public void setRefreshing(boolean isRefresh) {
        swipeRefreshLayout.setRefreshing(isRefresh);
    }

    @Override
    public void showUpgradeFailed(boolean isOnline) {
        // Created lazily and then reused, so repeated failures update one dialog instead of
        // stacking new ones.
        if (fwUpdateDialog == null) {
            fwUpdateDialog = new G1FirewareUpdateDialog(G1MainActivity.this);
            fwUpdateDialog.create();
        }
        fwUpdateDialog.setState(3);
        // The listener is replaced on every call. Positive restarts the upgrade. Negative opens
        // the main screen only if the host was online, and it resets the upgrade state either way.
        fwUpdateDialog.setListener(new G1FirewareUpdateDialog.UpdateActionListener() {
            @Override
            public void onPositiveClicked(int whichClicked) {
                presenter.startFirmwareUpgrade();
            }

            @Override
            public void onNegativeClicked(int whichClicked) {
                if (isOnline) {
                    openMain();
                }

                //刷新列表
                presenter.resetUpgradeState();
            }
        });
        // Back presses and outside touches cannot close this dialog.
        fwUpdateDialog.setCancelable(false);
        fwUpdateDialog.setCanceledOnTouchOutside(false);
        fwUpdateDialog.show();
    }

    @Override
    public void showUpgradeInProgress(String version) {
        // A reused dialog takes this version too, so the title names the version being installed.
        if (fwUpdateDialog == null) {
            fwUpdateDialog = new G1FirewareUpdateDialog(G1MainActivity.this);
            fwUpdateDialog.create();
        }
        fwUpdateDialog.setVersionName(version);
        fwUpdateDialog.setState(2);
        fwUpdateDialog.setCancelable(false);
        fwUpdateDialog.setCanceledOnTouchOutside(false);
        fwUpdateDialog.show();
    }

    @Override
    public void showOnlineState(int pro) {
        // Any value at or below zero counts as offline. For example, 0 shows the no-connection
        // icon and turns event highlighting off, while 1 shows the connected icon and turns it on.
        if (pro <= 0) {
            ivG1Conn.setImageResource(R.drawable.icon_connectwifinon);
        } else {
            ivG1Conn.setImageResource(R.drawable.icon_connectwifi);
        }

        adapter.setHighlightEvents(pro > 0);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 8150 matches the request code used when the title opens ChangeG1Activity.
        if (resultCode == RESULT_OK && requestCode == 8150) {//返回当前选择的g1主机地址
            // With no user info, the version is not checked again.
            if (UserSession.getInstance().getUser() != null) {
                presenter.recheckVersion(UserSession.getInstance().getUser().getCurG1Mac());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_g1_main);

        ButterKnife.bind(this);

        initPresenterAndAdapter();
        setupViews();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released and the dialog dismissed before super, so no dialog remains on
        // the finishing window.
        presenter.release();
        if (fwUpdateDialog != null) {
            fwUpdateDialog.dismiss();
        }
        super.onDestroy();
    }

    @OnClick({R.id.tv_title, R.id.iv_setting})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title://主机切换
                startActivityForResult(new Intent(this, ChangeG1Activity.class), 8150);
                break;
            case R.id.iv_setting://设置
                // Settings needs the host bean's MAC and name, so the tap is ignored until the
                // presenter has a bean.
                if (presenter.getBean() == null) {
                    return;
                }

                startActivity(new Intent(this, G1SettingActivity.class)
                        .putExtra("mac", presenter.getBean().getMac())
                        .putExtra("nickname", presenter.getBean().getName())
                        .putExtra("fwVersion", presenter.getG1Version()));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any dialog left from before, and shows the spinner at once while the presenter
        // refreshes.
        if (fwUpdateDialog != null) {
            fwUpdateDialog.dismiss();
        }
        swipeRefreshLayout.setRefreshing(true);
        presenter.refreshStatus();
    }

    @Override
    public void showUpgradeSucceeded() {
        if (fwUpdateDialog != null) {
            fwUpdateDialog.dismiss();
        }
        // The empty listener lets the alert close without any further action.
        showAlert(getString(R.string.fireware_update_successful), (dialog, which) -> {
        });
    }

    //主机状态
    @Override
    public void showG1Babies(List<G1NBabyBean> beans, String title, int pro) {
        // A null list keeps the adapter's current rows, while the name and online state still
        // update.
        if (beans != null) {
            adapter.setBabyList(beans);
        }
        tvG1Name.setText(title);
        //进度
        showOnlineState(pro);
    }

    @Override
    public void showUpgradeReminder(final boolean success, final String version, final String whatNew) {
        if (fwUpdateDialog != null) {
            fwUpdateDialog.dismiss();
        }
        // Unlike the other upgrade callbacks, this one always builds a new dialog, so its version,
        // text and listener start fresh.
        fwUpdateDialog = new G1FirewareUpdateDialog(G1MainActivity.this);
        fwUpdateDialog.create();
        fwUpdateDialog.setVersionName(version);
        fwUpdateDialog.setState(success ? 1 : 0);
        fwUpdateDialog.setWhatNewText(whatNew);
        fwUpdateDialog.setListener(new G1FirewareUpdateDialog.UpdateActionListener() {
            @Override
            public void onPositiveClicked(int whichClicked) {
                presenter.startFirmwareUpgrade();
            }

            @Override
            public void onNegativeClicked(int whichClicked) {
                if (success) {
                    openMain();
                } else {
                    // When not successful, the version is marked as skipped only for button 0 with
                    // the agreement box ticked; every negative click then resets the upgrade
                    // state.
                    if (whichClicked == 0) {
                        if (fwUpdateDialog.isAgreementChecked()) {
                            presenter.skipVersion(version);
                        }
                    }
                }

                //刷新列表
                presenter.resetUpgradeState();
            }
        });
        fwUpdateDialog.setCancelable(false);
        fwUpdateDialog.setCanceledOnTouchOutside(false);
        fwUpdateDialog.show();

        // If the inherited device dialog is still showing, it is closed, and its device, if any,
        // is offered again through addAutoFindDevice. That method drops the device while the
        // upgrade state is 0.
        if (deviceDialog != null && deviceDialog.isShowing()) {
            AutoFindDeviceBean bean = deviceDialog.getDevice();
            deviceDialog.dismiss();
            if (bean != null) {
                addAutoFindDevice(bean);
            }
        }
    }

    @Override
    public void addAutoFindDevice(AutoFindDeviceBean bean) {
        // Passes the device to the base handling only when the presenter's upgrade state is
        // nonzero; at 0 the device is dropped.
        if (presenter.getUpgradeState() != 0) {
            super.addAutoFindDevice(bean);
        }
    }
}
