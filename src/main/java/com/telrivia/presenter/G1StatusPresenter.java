/*
 * Keeps the user's bound G1 devices and the current G1's baby status up to date, and drives that
 * G1's firmware upgrade. refreshRunnable polls every 30 seconds once refreshStatus starts it: it
 * fetches the device list, picks and saves the current G1, stores the list through DataDao, and
 * passes baby status to the view. When the current G1 is online, checkFirmwareUpdate compares
 * versions once and may show an upgrade reminder. startFirmwareUpgrade sends a kind 501 command
 * through the bound BackService. The broadcast receiver then advances the shared state field from
 * the G1's replies, and timeoutRunnable fails an upgrade that stays silent for 45 seconds.
 */
package com.telrivia.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import core.session.UserSession;

import com.telrivia.R;
import com.telrivia.activity.view.G1BabyView;
import com.telrivia.bean.G1Bean;
import com.telrivia.bean.G1NBabyBean;
import com.telrivia.bean.httpResponseBean.BabyDeviceStatusBean;
import com.telrivia.bean.httpResponseBean.GetG1DevicesBean;
import com.telrivia.bean.userbean;
import com.telrivia.data.local.DataDao;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.http.HttpModelImpl;
import com.telrivia.http.ServerApi;
import com.telrivia.presenter.contract.G1DeviceView;
import com.telrivia.service.BackService;
import com.tool.ServiceBinderTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class G1StatusPresenter implements G1DeviceView {
    private G1BabyView view;

    private Context context;

    private ServerApi api;

    private DataDao repository;

    private Handler handler;

    private BroadcastReceiver receiver;

    private IntentFilter filter;

    /**
     * Set asynchronously when the background service binds; upgrade commands are skipped while it
     * is null.
     */
    private BackService.BackServiceBinder serviceBinder;

    private ServiceBinderTool binderTool;

    /**
     * currentG1 为可变项
     */
    private G1Bean currentG1;

    /**
     * 状态:
     * -1: 无状态; 0: 已发送升级命令，等待 G1 应答;
     *  1: 已收到应答或等待超时; 2: 检测到新版本并已弹窗
     */
    private int state;

    /**
     * 是否强制更新
     */
    private boolean forceUpdate;

    /**
     * serverVersion, updateExplain and forceUpdate describe the pending upgrade.
     * checkFirmwareUpdate sets them only when an update is needed, and refreshStatus replays them.
     */
    private String serverVersion;

    private String updateExplain;

    /**
     * Firmware version the G1 last reported; it is replaced by serverVersion once an upgrade
     * completes.
     */
    private String g1Version;

    /**
     * True when the G1 version has at least three parts, the first at least 1 and the third at
     * least 5. Such a G1 is sent a second kind 501 command with state 2 after it acknowledges.
     */
    private boolean supportsNewProtocol;

    /**
     * Set after a successful version fetch, so checkFirmwareUpdate asks only once until
     * recheckVersion clears it.
     */
    private boolean versionChecked;

    /**
     * Reposts itself every 30 seconds on the main-looper handler, also when there is no user,
     * until release() clears the queue.
     */
    final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (UserSession.getInstance().getUser() == null) {
                setG1Offline();
                view.setRefreshing(false);
                handler.postDelayed(this, 30000L);
                return;
            }
            userbean user = UserSession.getInstance().getUser();

            //获取当前绑定的 G1 设备列表
            api.fetchG1Devices(UserSession.getInstance().getUser().getUsername(), (success, msg, data) -> {
                if (success) {
                    // With no devices bound it opens MainActivity. Polling continues, since the
                    // repost at the end of run() is outside this callback.
                    if (data.getG1Devices() == null || data.getG1Devices().size() <= 0) {
                        view.setRefreshing(false);
                        view.openMain();
                        return;
                    }

                    List<String> userG1 = new ArrayList<>();
                    for (GetG1DevicesBean.G1Device d : data.getG1Devices()) {
                        userG1.add(d.getMac());
                    }
                    if (user == null) {
                        return;
                    }
                    // When the saved current MAC is unset or no longer bound, it is replaced by
                    // the first bound device and saved to both the session and the local store.
                    if (user.getCurG1Mac() == null || !userG1.contains(user.getCurG1Mac())) {
                        user.setCurG1Mac(userG1.get(0));
                        UserSession.getInstance().setUser(user);
                        repository.saveUser(user);
                    }

                    List<String> macList = new ArrayList<>();
                    List<String> nickList = new ArrayList<>();
                    List<Integer> onlineList = new ArrayList<>();
                    for (GetG1DevicesBean.G1Device d : data.getG1Devices()) {
                        macList.add(d.getMac());
                        nickList.add(d.getNick());
                        onlineList.add(d.getOnine());
                    }

                    //更新 G1 设备数据到数据库
                    repository.replaceG1Beans(user.getUsername(), macList, nickList, onlineList);

                    //拿到当前的 G1 数据
                    currentG1 = repository.getG1Bean(user.getUsername(), user.getCurG1Mac());

                    // Firmware is checked only for an online G1; checkFirmwareUpdate relies on
                    // currentG1 being non-null.
                    if (currentG1 != null && currentG1.online == 1) {
                        checkFirmwareUpdate();
                    }

                    //到接口拿 G1 的用户状态
                    api.fetchBabyStatus(user.getUsername(), user.getCurG1Mac(), (ok, msg1, data1) -> {
                        view.setRefreshing(false);

                        if (ok && data1.getBabydevices() != null) {
                            List<G1NBabyBean> list = new ArrayList<>();
                            for (BabyDeviceStatusBean.BabyDevice b : data1.getBabydevices()) {
                                // Each baby gets a six-slot array: xmac online, dmac online, 0,
                                // feeding, 0, 0. A flag is 1 only for the exact string yes, so
                                // xmac yes, dmac no and feeding yes give [1,0,0,1,0,0].
                                list.add(new G1NBabyBean(b.getBaby_id(), b.getBaby_nick(),
                                        b.getBaby_pic_url(), Integer.valueOf(b.getBaby_no()),
                                        new int[] {b.getXmac_online().equals("yes") ? 1 : 0,
                                                b.getDmac_online().equals("yes") ? 1 : 0, 0,
                                                b.getFeeding().equals("yes") ? 1 : 0, 0, 0}));
                            }

                            if (currentG1 != null) {
                                view.showG1Babies(list, currentG1.getName(), currentG1.online);
                            }
                        } else {
                            Toast.makeText(context, msg1, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    //也有可能是服务器返回错误，也有可能是请求本身有问题
                    //没有获取到设备列表时也要更新用户的状态，刷新到数据库
                    setG1Offline();
                    view.setRefreshing(false);

                    if (user.getCurG1Mac() != null) {
                        currentG1 = repository.getG1Bean(user.getUsername(), user.getCurG1Mac());
                    }

                    // The last stored device is still shown, with online 0 and no babies. The
                    // firmware check runs anyway and stops early if the version was already
                    // checked.
                    if (currentG1 != null) {
                        view.showG1Babies(null, currentG1.getName(), 0);
                        checkFirmwareUpdate();
                    }

                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
            handler.postDelayed(this, 30000L);
        }
    };

    /**
     * Fires 45 seconds after the upgrade command or the latest acknowledgement if nothing newer
     * arrives, and records the failure as state 1.
     */
    private Runnable timeoutRunnable = () -> {
        view.hideWaitDialog();
        view.showUpgradeFailed(forceUpdate);
        state = 1;
    };

    /**
     * The refresh loop does not start here; it begins when refreshStatus is first called.
     */
    public G1StatusPresenter(G1BabyView view, Context context) {
        this.view = view;
        this.context = context;

        api = new HttpModelImpl();
        repository = new DbModelImpl();
        handler = new Handler(context.getMainLooper());
        binderTool = new ServiceBinderTool(context);
        binderTool.bindBackService(g -> serviceBinder = g);

        state = -1;
        forceUpdate = false;
        serverVersion = "";
        updateExplain = "";
        g1Version = "";
        supportsNewProtocol = false;
        versionChecked = false;

        registerReceivers();
    }

    /**
     * 检查固件更新
     */
    private void checkFirmwareUpdate() {
        // After one successful fetch, no further request is made until recheckVersion resets the
        // flag.
        if (versionChecked) {
            return;
        }

        api.fetchFirmwareVersion(currentG1.getMac(), (ok, msg2, data2) -> {
            if (ok) {
                // Set before the null checks, so a reply with missing versions still counts as
                // checked.
                versionChecked = true;
                g1Version = data2.getG1_version();

                if (data2.getG1_version() == null || data2.getServer_version() == null) {
                    return;
                }
                // Unless the update is forced, a server version the user chose to skip ends the
                // check.
                if (data2.getForce_update() == null || !data2.getForce_update().equals("yes")){
                    //不用强制更新的时候如果已经不再显示此版本就直接返回
                    if (data2.getServer_version().equals(currentG1.getNoUpdateFwVersion())) {
                        return;
                    }
                }

                boolean needUpdate;

                // Non-digit characters other than dots are stripped, and the parts are compared
                // left to right; the first larger server part means an update. Server V1.2.6
                // against G1 1.2.5 compares 1=1, 2=2, 6>5, so tag becomes 1. Server 1.3 against
                // 1.2.5 has a different part count and is never compared.
                String v1 = data2.getServer_version().replaceAll("[^0-9\\.]", "");
                String v2 = data2.getG1_version().replaceAll("[^0-9\\.]", "");

                String[] vs1 = v1.split("\\.");
                String[] vs2 = v2.split("\\.");

                int tag = 0;
                if (vs1.length > 0 && vs2.length == vs1.length) {
                    for (int i = 0; i < vs1.length; i++) {
                        int i1 = Integer.valueOf(vs1[i]);
                        int i2 = Integer.valueOf(vs2[i]);
                        if (i1 < i2) {
                            break;
                        } else if (i1 == i2) {
                            continue;
                        } else if (i1 > i2) {
                            tag = 1;
                            break;
                        }
                    }
                }
                needUpdate = tag == 1;
                // G1 1.2.5 gives first part 1 and third part 5, so it supports the new protocol;
                // 1.2.4 does not, and an unparsable part counts as 0. With fewer than three parts,
                // the flag keeps its previous value.
                if (vs2.length > 2) {  //新协议要求第一位版本号不小于 1 且第三位不小于 5
                    int num1 = 0, num2 = 0;
                    try {
                        num1 = Integer.valueOf(vs2[0]);
                        num2 = Integer.valueOf(vs2[2]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (num1 < 1 || num2 < 5) {
                        supportsNewProtocol = false;
                    } else {
                        supportsNewProtocol = true;
                    }
                }
                if (!needUpdate) {
                    return;
                }

                // Takes the text between the first [ and the first ], turns commas into line
                // breaks and drops quotes, so ["fix A","fix B"] becomes fix A and fix B on two
                // lines. Without brackets, updateExplain keeps its previous text.
                int fd = data2.getExplain().indexOf("[");
                int ld = data2.getExplain().indexOf("]");
                if (fd >= 0 && ld >= 0 && ld >= fd) {
                    updateExplain = data2.getExplain().substring(fd + 1, ld).replace(",", "\n").replace("\"", "");
                }
                forceUpdate = "yes".equals(data2.getForce_update());
                serverVersion = data2.getServer_version();

                //如果处于一个可以弹出窗口的状态, 就直接弹出
                if ((state < 0 || state > 2) && !data2.getG1_version().equals(data2.getServer_version())) {
                    view.showUpgradeReminder(forceUpdate, serverVersion, updateExplain);
                    state = 2;
                }
            }
        });
    }

    /**
     * One receiver handles both network changes and relayed G1 TCP replies; it reacts to results,
     * while refreshStatus and startFirmwareUpgrade start the work.
     */
    private void registerReceivers() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("com.networkStateChange.abellstar")) {
                    int type = intent.getIntExtra("type", -1);
                    // Type 1 restarts the refresh at once; any other type marks every stored G1 of
                    // the user offline and shows the offline state.
                    if (type == 1) {
                        refreshStatus();
                    } else {
                        setG1Offline();
                        view.showOnlineState(0);
                    }
                } else if (action.equals("com.G1TcpCallback.abellstar")) {
                    boolean res = intent.getBooleanExtra("success", false);
                    String msg = intent.getStringExtra("msg");
                    String result = intent.getStringExtra("result");
                    if (res) {
                        try {
                            // Quotes arrive as %% and are restored before parsing; only kind 501
                            // replies are handled.
                            JSONObject obj = new JSONObject(msg.replace("%%", "\""));
                            if (res && obj.getInt("kind") == 501) {
                                //用状个字段来判断当前是哪个命令的应答
                                int s = obj.getInt("state");
                                switch (s) {
                                    case 1:
                                    case 2: {
                                        // An acknowledgement counts only while waiting in state 0.
                                        // It shows progress and restarts the 45-second timer, so
                                        // each acknowledgement extends the wait, and state stays
                                        // 0.
                                        if (state == 0) {
                                            view.hideWaitDialog();
                                            view.showUpgradeInProgress(serverVersion);
                                            handler.removeCallbacks(timeoutRunnable);
                                            handler.postDelayed(timeoutRunnable, 45 * 1000); //计时开始
                                            if (serviceBinder != null && currentG1 != null) {
                                                if (supportsNewProtocol) {
                                                    serviceBinder.sendTcpMessage(currentG1.getMac(), "{%%kind%%:501, %%state%%:2}");
                                                }
                                            }
                                        }
                                        break;
                                    }
                                    case 3: {
                                        if (state == 0) {
                                            handler.removeCallbacks(timeoutRunnable);
                                            view.showUpgradeFailed(forceUpdate);
                                            state = 1;
                                        }
                                        break;
                                    }
                                    // Completion is accepted in any state, so it also overrides a
                                    // timeout failure recorded earlier.
                                    case 4: {//升级完成
                                        handler.removeCallbacks(timeoutRunnable);
                                        view.showUpgradeSucceeded();
                                        g1Version = serverVersion;
                                        state = -1;
                                        break;
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };

        filter = new IntentFilter();
        filter.addAction("com.networkStateChange.abellstar");
        filter.addAction("com.G1TcpCallback.abellstar");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Marks all stored G1s of the user offline with value 0; without a user it does nothing.
     */
    private void setG1Offline() {
        if (UserSession.getInstance().getUser() != null) {
            repository.setG1sOnline(UserSession.getInstance().getUser().getUsername(), 0);
        }
    }

    @Override
    public void refreshStatus() {
        // Removing before posting keeps a single refresh loop even when this is called repeatedly,
        // and runs the refresh immediately.
        handler.removeCallbacks(refreshRunnable);
        handler.post(refreshRunnable);

        // Shows the dialog that matches the current upgrade state again on each call.
        switch (state) {
            case 0: {
                if (serverVersion == null) {
                    serverVersion = "";
                }
                view.showUpgradeInProgress(serverVersion);
                break;
            }
            case 1: {
                view.showUpgradeFailed(forceUpdate);
                break;
            }
            case 2: {
                if (serverVersion != null && updateExplain != null) {
                    view.showUpgradeReminder(forceUpdate, serverVersion, updateExplain);
                }
                break;
            }
            default:{
                break;
            }
        }
    }

    @Override
    public void startFirmwareUpgrade() {
        // Does nothing without a bound service or a current G1. Otherwise it checks online status
        // first and sends the command only to an online G1.
        if (serviceBinder != null && currentG1 != null) {
            view.showWaitDialog(context.getString(R.string.waiting));

            api.fetchG1Status(currentG1.getUsername(), currentG1.getMac(), (success, msg, data) -> {
                if (success) {
                    if (data.getG1Status().getOnine() == 1) {
                        // state becomes 0 before the command goes out, so the receiver accepts the
                        // first acknowledgement.
                        state = 0;
                        serviceBinder.sendTcpMessage(currentG1.getMac(), "{%%kind%%:501, %%state%%:1}");
                        if (serverVersion == null) {
                            serverVersion = "";
                        }
                        handler.removeCallbacks(timeoutRunnable);
                        handler.postDelayed(timeoutRunnable, 45 * 1000);
                    } else {
                        handler.postDelayed(() -> {
                            view.hideWaitDialog();
                            Toast.makeText(context, R.string.g1_is_outline, Toast.LENGTH_SHORT).show();
                        }, 1000);
                    }
                } else {
                    handler.postDelayed(() -> {
                        view.hideWaitDialog();
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }, 1000);
                }
            });
        }
    }

    @Override
    public int getUpgradeState() {
        return state;
    }

    @Override
    public G1Bean getBean() {
        return currentG1;
    }

    @Override
    public String getG1Version() {
        return g1Version;
    }

    /**
     * Returns to no state, which lets checkFirmwareUpdate show a reminder again.
     */
    @Override
    public void resetUpgradeState() {
        state = -1;
    }

    /**
     * Only clears versionChecked, so the next refresh with an online G1 fetches versions again;
     * the argument is not read.
     */
    @Override
    public void recheckVersion(String mac) {
        versionChecked = false;
    }

    /**
     * Stores the argument as the current G1's skipped firmware version; checkFirmwareUpdate
     * compares the server version against it unless the update is forced.
     */
    @Override
    public void skipVersion(String mac) {
        if (currentG1 != null) {
            repository.setG1NoUpdateFwVersion(currentG1.getUsername(), currentG1.getMac(), mac);
        }
    }

    /**
     * Clearing the handler stops both the refresh loop and any pending upgrade timeout.
     */
    @Override
    public void release() {
        context.unregisterReceiver(receiver);
        handler.removeCallbacksAndMessages(null);
        binderTool.unbindAll();
    }
}
