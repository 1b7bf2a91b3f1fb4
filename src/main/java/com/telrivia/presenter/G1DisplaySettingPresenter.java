/*
 * Lets the user choose which display the G1 named by mac shows by default and which baby it shows
 * first, and reports whether that G1 is online. Settings are loaded from the server once the
 * session has a user id. The first settings response starts a 15-second online poll, which also
 * reloads settings when the G1 comes back online. Each change runs through G1DisplayHandler
 * messages 0 to 4: an online check, a server upload, a TCP command through the bound BackService,
 * and a 15-second timeout that the broadcast receiver cancels when the G1 confirms. release() is
 * the teardown step: it stops the handler, unbinds the service and unregisters the receiver.
 */
package com.telrivia.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import core.session.UserSession;

import com.telrivia.R;
import com.telrivia.activity.view.NavigationView;
import com.telrivia.bean.userbean;
import com.telrivia.http.HttpModelImpl;
import com.telrivia.http.ServerApi;
import com.telrivia.presenter.contract.TimeRangeSelector;
import com.telrivia.service.BackService;
import com.tool.ServiceBinderTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class G1DisplaySettingPresenter implements TimeRangeSelector {
    NavigationView view;

    Context context;

    /**
     * Filled asynchronously by bindBackService and null until the bind completes; while it is
     * null, message 3 shows a failure toast instead of sending.
     */
    BackService.BackServiceBinder service;

    ServerApi api;

    Handler handler;

    BroadcastReceiver receiver;

    ServiceBinderTool binderTool;

    /**
     * MAC of the G1 whose settings are read and written; it is passed to every server call and TCP
     * send here.
     */
    String mac;

    /**
     * Confirmed main display index: -1 until the first load, 0 after a failed load, and otherwise
     * updated from pendingDevice only when the G1 answers kind 505.
     */
    int deviceSetting;

    /**
     * babyNos, babyIds and babyNames are parallel lists filled in server order by loadSettings, so
     * one index addresses the same baby in all three.
     */
    List<Integer> babyNos;

    List<String> babyIds;

    List<String> babyNames;

    /**
     * Index into the baby lists of the confirmed default baby; it stays -1 until a loaded baby's
     * number matches the server default.
     */
    int babyIndex;

    /**
     * 等待设置结果期间的设置项
     */
    int pendingBabyIndex;

    /**
     * Display index sent in the latest kind 505 command; it is copied into deviceSetting when the
     * G1 confirms.
     */
    int pendingDevice;

    /**
     * True until the first online-status response arrives; while it is true, loadSettings shows a
     * wait dialog and its response starts the poll.
     */
    boolean firstLoad;

    /**
     * Set by release(). Once set, a late first response no longer starts polling.
     */
    boolean released;

    /**
     * 如果为空则在线
     */
    String statusMessage;

    /**
     * Binding and loading both start here but finish asynchronously, so service may still be null
     * and the lists empty when the view first queries them.
     */
    public G1DisplaySettingPresenter(Context context, NavigationView view, String mac) {
        this.context = context;
        this.view = view;
        this.mac = mac;

        handler = new G1DisplayHandler(context.getMainLooper());
        api = new HttpModelImpl();
        binderTool = new ServiceBinderTool(context);
        binderTool.bindBackService(s -> service = s);

        babyNos = new ArrayList<>();

        babyIds = new ArrayList<>();
        babyNames = new ArrayList<>();
        firstLoad = true;

        deviceSetting = -1;
        babyIndex = -1;

        // Without a user id nothing loads and polling never starts, because only loadSettings
        // calls startOnlinePolling.
        if (UserSession.getInstance().getUser() != null && UserSession.getInstance().getUser().getUserId() != null) {
            loadSettings();
        } else {
            Toast.makeText(context, R.string.fail, Toast.LENGTH_SHORT).show();
        }
        registerReceiver();
    }

    /**
     * Reposts itself every 15 seconds on the main-looper handler until release() clears the queue;
     * with no user it retries after 1 second without making a request.
     */
    private void startOnlinePolling() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                userbean user = UserSession.getInstance().getUser();
                if (user == null) {
                    handler.postDelayed(this, 1000L);
                    return;
                }
                api.fetchG1Status(user.getUsername(), mac, (success, msg, data) -> {
                    if (success) {
                        // An offline reply stores the offline text, which isOnline() and
                        // getStatusMessage() expose. A non-empty earlier message means the G1 was
                        // offline, so coming back online triggers a reload.
                        if (data.getG1Status().getOnine() == 0) {
                            statusMessage = context.getString(R.string.g1_is_outline);
                        } else {
                            if (statusMessage != null && !statusMessage.equals("")) {
                                loadSettings();  //网络恢复的时候刷新页面
                            }
                            statusMessage = null;
                        }
                    } else {
                        statusMessage = null;
                    }

                    // Only the first response closes the loading dialog opened by loadSettings and
                    // toasts an offline message; later polls change state silently.
                    if (firstLoad) {
                        if (statusMessage != null) {
                            Toast.makeText(context, statusMessage, Toast.LENGTH_SHORT).show();
                        }
                        view.hideWaitDialog();
                        firstLoad = false;
                    }
                });
                // Scheduled outside the callback, so the next poll is queued whether or not this
                // request has answered.
                handler.postDelayed(this, 15000);
            }
        });
    }

    /**
     * Listens for G1 TCP replies relayed as broadcasts; the receiver only commits a pending
     * setting, while the sending happens in message 3.
     */
    private void registerReceiver() {
        //注册广播
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getAction()) {
                    case "com.G1TcpCallback.abellstar":
                        boolean result = intent.getBooleanExtra("success", false);
                        String msg = intent.getStringExtra("msg");
                        String res = intent.getStringExtra("result");
                        if (result) {//发送命令成功显示数据
                            Log.d("G1DisplaySettingPresent", "onReceive: " + msg);

                            try {
                                // Double quotes travel as %%, the same encoding messages 1 and 2
                                // apply before sending, so they are restored before parsing; a
                                // payload that is not JSON or lacks kind is logged and ignored.
                                JSONObject obj = new JSONObject(msg.replace("%%", "\""));
                                int kind = obj.getInt("kind");
                                // 505 confirms the main display and 506 the default baby. Each
                                // commits its pending value and cancels the message-4 timeout;
                                // only 505 also leaves the screen.
                                if (kind == 505) {//保存主显示设备
                                    deviceSetting = pendingDevice;
                                    handler.removeMessages(4);
                                    view.onBackPressed();
                                    view.hideWaitDialog();
                                    view.hideTitle();
                                    Toast.makeText(context, R.string.save_successful, Toast.LENGTH_SHORT).show();
                                } else if (kind == 506) {
                                    babyIndex = pendingBabyIndex;
                                    handler.removeMessages(4);
                                    view.hideWaitDialog();
                                    view.hideTitle();
                                    Toast.makeText(context, R.string.setting_successful, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.d("G1DisplaySettingPresent", "onReceive: " + res);
                        }
                        break;
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.G1TcpCallback.abellstar");
        // From API level TIRAMISU a runtime receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Runs the change pipeline on the main looper: 0 checks that the G1 is online, 1 or 2 uploads
     * the choice, 3 sends the TCP command and arms 4, the 15-second timeout.
     */
    private class G1DisplayHandler extends Handler {

        public G1DisplayHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:{
                    //当前 G1 网络连接状态
                    int mode = msg.arg1;
                    int index = msg.arg2;
                    view.showWaitDialog("");
                    api.fetchG1Status(UserSession.getInstance().getUser().getUsername(), mac, (success, msg1, data) -> {
                        if (success) {
                            if (data.getG1Status().getOnine() == 1) {
                                if (mode == 0) {
                                    handler.sendMessage(handler.obtainMessage(1, index, 0));
                                } else {
                                    handler.sendMessage(handler.obtainMessage(2, index, 0));
                                }
                            } else {
                                // An offline or failed check hides the dialog and shows the reason
                                // one second later; the change is dropped and not retried.
                                view.hideWaitDialog();
                                handler.postDelayed(() -> {
                                    Toast.makeText(context, R.string.g1_is_outline, Toast.LENGTH_SHORT).show();
                                }, 1000);
                            }
                        } else {
                            view.hideWaitDialog();
                            handler.postDelayed(() -> {
                                Toast.makeText(context, msg1, Toast.LENGTH_SHORT).show();
                            }, 1000);
                        }
                    });
                    break;
                }
                case 1: {
                    //设置主显示设备
                    int index = msg.arg1;
                    api.uploadG1DisplayInfo(mac, index, (success, msg1, data) -> {
                        if (success) {
                            try {
                                JSONObject json = new JSONObject();
                                json.put("kind", 505);
                                json.put("device", index);
                                // pendingDevice is set just before the command is queued, so a
                                // later kind 505 reply commits this index; every double quote in
                                // the command is turned into %% before sending.
                                pendingDevice = index;
                                handler.sendMessage(handler.obtainMessage(3, json.toString().replace("\"", "%%")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                view.hideWaitDialog();
                                Toast.makeText(context, R.string.fail, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            view.hideWaitDialog();
                            Toast.makeText(context, msg1, Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
                }
                case 2: {
                    //设置默认的宝宝
                    int index = msg.arg1;
                    // Rejects an index beyond the loaded lists before get() would throw, for
                    // example index 3 when only two babies are loaded.
                    if (index >= babyIds.size() || index >= babyNos.size()) {
                        view.hideWaitDialog();
                        Toast.makeText(context, R.string.fail, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    api.uploadBabyFirstDisplay(mac, babyIds.get(index), (success, msg1, data) -> {
                        if (success) {
                            try {
                                JSONObject json = new JSONObject();
                                json.put("kind", 506);
                                // The server upload used the baby id, while the G1 command carries
                                // the baby number; both come from the same position in the
                                // parallel lists.
                                json.put("babynum", babyNos.get(index));
                                pendingBabyIndex = index;
                                handler.sendMessage(handler.obtainMessage(3, json.toString().replace("\"", "%%")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                view.hideWaitDialog();
                                Toast.makeText(context, R.string.fail, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            view.hideWaitDialog();
                            Toast.makeText(context, msg1, Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
                }
                case 3: {
                    if (service != null) {
                        // The timeout is armed only after a send. A kind 505 or 506 reply removes
                        // it; otherwise message 4 reports failure after 15 seconds. A reply that
                        // arrives later still commits the pending value.
                        service.sendTcpMessage(mac, msg.obj.toString());
                        handler.sendEmptyMessageDelayed(4, 15 * 1000);
                    } else {
                        view.hideWaitDialog();
                        Toast.makeText(context, R.string.fail, Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                // Only hides the dialog and toasts; the pending value stays uncommitted unless a
                // late reply arrives.
                case 4: {
                    //超时
                    view.hideWaitDialog();
                    Toast.makeText(context, R.string.save_failed, Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }
    }

    /**
     * Refetches the display setting and baby list for mac. It runs at startup and whenever polling
     * sees the G1 return online.
     */
    private void loadSettings() {
        if (firstLoad) {
            view.showWaitDialog("");  //加载时处于转圈的状态
        }
        api.fetchDisplaySetting(mac, UserSession.getInstance().getUser().getUserId(), (success, msg, data) -> {
            // The first response starts polling whether or not the fetch succeeded, unless
            // release() already ran; firstLoad stays true until the first poll answers.
            if (firstLoad && !released) {
                startOnlinePolling();
            }

            if (success) {
                try {
                    // Both values start at the server default. A default_display that is not a
                    // number throws into the catch, which shows a failure toast before the baby
                    // lists are touched.
                    pendingDevice = deviceSetting = Integer.valueOf(data.getDefault_display());

                    babyNos.clear();
                    babyIds.clear();
                    babyNames.clear();
                    for (int i = 0; i < data.getBabies().size(); i++) {
                        babyNos.add(data.getBabies().get(i).getBaby_no());
                        babyIds.add(data.getBabies().get(i).getBaby_id());
                        babyNames.add(data.getBabies().get(i).getBaby_name());
                        // Picks the baby whose number equals the server default; if none matches,
                        // babyIndex keeps its previous value and the getters fall back to position
                        // 0.
                        if (data.getBabies().get(i).getBaby_no() == data.getDefault_baby_no()) {
                            babyIndex = pendingBabyIndex = i;
                        }
                    }
                    view.hideTitle();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.fail, Toast.LENGTH_SHORT).show();
                }
            } else {
                // On failure the display falls back to 0, and the baby lists keep whatever they
                // held.
                deviceSetting = pendingDevice = 0;
                view.hideTitle();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public List<Integer> getBabyNos() {
        return babyNos;
    }

    @Override
    public List<String> getBabyNames() {
        return babyNames;
    }

    /**
     * Online means no stored offline message, which includes the time before the first poll and
     * after a failed status request.
     */
    @Override
    public boolean isOnline() {
        return statusMessage == null;
    }

    @Override
    public void setDefaultBaby(int index) {
        handler.sendMessage(handler.obtainMessage(0, 1, index));
    }

    @Override
    public void setDefaultDisplay(int index) {
        handler.sendMessage(handler.obtainMessage(0, 0, index));
    }

    @Override
    public String getStatusMessage() {
        return statusMessage;
    }

    /**
     * Falls back to the first name when babyIndex is unset or out of range, so -1 with names [A,
     * B] gives A; with no babies it returns an empty string.
     */
    @Override
    public String getDefaultBabyName() {
        if (babyIndex >= 0 && babyIndex < babyNames.size()) {
            return babyNames.get(babyIndex);
        }

        if (babyNames.size() > 0) {
            return babyNames.get(0);
        }

        return "";
    }

    @Override
    public int getDefaultDisplay() {
        return deviceSetting;
    }

    /**
     * Same fallback as getDefaultBabyName, returning an index instead; it returns -1 only when no
     * babies are loaded.
     */
    @Override
    public int getDefaultBabyIndex() {
        if (babyIndex >= 0 && babyIndex < babyNames.size()) {
            return babyIndex;
        }

        if (babyNames.size() > 0) {
            return 0;
        }

        return -1;
    }

    /**
     * released is set first so that a settings response still in flight does not start polling
     * after the queue is cleared. A second call would throw from unregisterReceiver, so this runs
     * once.
     */
    @Override
    public void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
        binderTool.unbindAll();
        context.unregisterReceiver(receiver);
    }
}
