/*
 * Switches which device a G1 hub uses for a baby, first on the server and then by a TCP command
 * relayed through the bound BackService. loadDeviceList stores the type, button number, baby id
 * and hub MAC that every later step reads, so it must run before switchDevice. switchDevice starts
 * a chain of handler messages on the main looper: check the hub is online, set the urine and/or
 * stool device on the server, then send a kind-502 command to each known hub MAC. A broadcast
 * receiver matches the hub's reply against the last command sent, cancels the 15 s timeout and, on
 * success, finishes the view.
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
import android.widget.Toast;

import com.telrivia.R;
import com.telrivia.activity.view.PhoneDeviceView;
import com.telrivia.bean.Interface.IPhoneAndDeviceBean;
import com.telrivia.bean.PhoneAndDevicesBean;
import com.telrivia.bean.httpResponseBean.BabyDeviceStatusBean;
import com.telrivia.bean.httpResponseBean.BaseResponseBean;
import com.telrivia.bean.httpResponseBean.GetG1DevicesBean;
import com.telrivia.data.local.DataDao;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.http.HttpModelImpl;
import com.telrivia.http.ServerApi;
import com.telrivia.presenter.contract.FirmwareCallback;
import com.telrivia.service.BackService;
import core.session.UserSession;
import com.tool.ServiceBinderTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceSwitchPresenter implements FirmwareCallback {
    /**
     * Null until the bind callback runs; while it is null sendCommand sends nothing and schedules
     * no timeout.
     */
    BackService.BackServiceBinder backService;
    /**
     * Built on the context's main looper, so every step of the switch chain and the view calls it
     * makes run on the main thread, even when the server callbacks that post the next step do not.
     */
    DeviceSwitchHandler handler;
    /**
     * Set on every handled message. It holds the most recent message, not necessarily the one
     * that issued a pending request.
     */
    private int lastMessageWhat = -1;
    Context context;
    PhoneDeviceView view;
    DataDao phoneStore;
    ServerApi deviceRepository;
    ServiceBinderTool binderTool;
    /**
     * Maps each stored device name to its isStool value. loadDevices rebuilds it, and step 1 looks
     * it up with targetMac, so a device counts as stool-capable only if its name equals that MAC
     * and its value is above 0.
     */
    Map<String, Integer> stoolByName;
    /**
     * Filled asynchronously by the constructor's fetch and left empty if that fetch fails;
     * sendCommand sends one copy of the command per entry, so with an empty list nothing goes out
     * but the 15 s timeout still fires.
     */
    List<String> g1Macs;
    BroadcastReceiver receiver;
    /**
     * Holds the encoded text last sent, which the receiver compares with each reply's msg extra.
     */
    String pendingCommand;
    /**
     * 0 selects the urine path ending in pmodel X and xmac in loadDevices; any other value selects
     * the stool-then-urine path ending in pmodel D and dmac.
     */
    int type;
    String babyId;
    String g1Mac;
    /**
     * The device currently in use; it takes targetMac's value only when the hub reports success.
     */
    String deviceMac;
    String targetMac;
    /**
     * Sent unchanged as the command's bnumber field.
     */
    int bNumber;

    public DeviceSwitchPresenter(Context ctx, PhoneDeviceView phoneDevice) {
        this.context = ctx;
        this.view = phoneDevice;
        this.handler = new DeviceSwitchHandler(ctx.getMainLooper());
        this.binderTool = new ServiceBinderTool(ctx);
        // The binder arrives later through this callback, so backService can still be null when
        // the first command is due.
        this.binderTool.bindBackService(backServiceBinder -> this.backService = backServiceBinder);
        phoneStore = new DbModelImpl();
        this.deviceRepository = new HttpModelImpl();
        this.stoolByName = new HashMap<>();
        this.g1Macs = new ArrayList<>();
        if (UserSession.getInstance().getUser() != null) {
            deviceRepository.fetchG1Devices(UserSession.getInstance().getUser().getUsername(), (success, message, bean) -> {
                if (success && bean.getG1Devices() != null) {
                    for (GetG1DevicesBean.G1Device device : bean.getG1Devices()) {
                        g1Macs.add(device.getMac());
                    }
                }
            });
        }
        registerStatusReceiver();
    }

    private void registerStatusReceiver() {
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                if (intent.getAction().equals("com.G1TcpCallback.abellstar")) {
                    boolean isSuccess = intent.getBooleanExtra("success", false);
                    String msg = intent.getStringExtra("msg");
                    String result = intent.getStringExtra("result");
                    // only react to the reply for the command sent last
                    if (msg != null && msg.equals(DeviceSwitchPresenter.this.pendingCommand)) {
                        handler.removeMessages(7);
                        view.hideWaitDialog();
                        if (isSuccess) {
                            // A successful reply makes the requested MAC the current one and
                            // clears targetMac before the view is updated and finished.
                            DeviceSwitchPresenter.this.deviceMac = DeviceSwitchPresenter.this.targetMac;
                            DeviceSwitchPresenter.this.targetMac = "";
                            DeviceSwitchPresenter.this.view.showError(deviceMac);
                            view.showEmpty();
                            Toast.makeText(ctx, R.string.switch_successful, Toast.LENGTH_SHORT).show();
                            DeviceSwitchPresenter.this.view.finish();
                            return;
                        }
                        // By this point the dialog is hidden and the timeout cancelled, so the
                        // user sees only the hub's result text.
                        Toast.makeText(ctx, result, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.G1TcpCallback.abellstar");
        // From API 33 registerReceiver needs an export flag; RECEIVER_NOT_EXPORTED keeps other
        // apps' broadcasts out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    private void loadDevices() {
        if (UserSession.getInstance().getUser() != null) {
            String username = UserSession.getInstance().getUser().getUsername();
            List<PhoneAndDevicesBean> list = phoneStore.getPhoneAndDevicesList(username, babyId);
            // Cleared before the empty check, so an empty or null list leaves the map empty and
            // shows nothing, not even the wait dialog.
            stoolByName.clear();
            if (list != null && list.size() > 0) {
                final List<IPhoneAndDeviceBean> filtered = new ArrayList();
                for (IPhoneAndDeviceBean bean : list) {
                    stoolByName.put(bean.getName(), bean.getIsStool());
                    // With type 1 only entries whose isStool is non-zero are offered; for example
                    // isStool values 0, 1 and 2 keep the last two. Other types keep every entry.
                    if (type != 1 || (type == 1 && bean.getIsStool() != 0)) {
                        filtered.add(bean);
                    }
                }
                view.showWaitDialog("");
                deviceRepository.fetchBabyStatus(username, g1Mac, (success, errorMessage, bean) -> {
                    view.hideWaitDialog();
                    if (success && bean.getBabydevices() != null) {
                        for (BabyDeviceStatusBean.BabyDevice deviceInfo : bean.getBabydevices()) {
                            // If no entry matches babyId the callback returns without showing the
                            // list or any message.
                            if (deviceInfo.getBaby_id().equals(babyId)) {
                                deviceMac = type == 0 ? deviceInfo.getXmac() : deviceInfo.getDmac();
                                // With exactly one candidate its name is passed as the selection
                                // instead of the server's MAC.
                                if (filtered == null || filtered.size() != 1) {
                                    view.showPhoneDevices(filtered, deviceMac);
                                } else {
                                    view.showPhoneDevices(filtered, ((IPhoneAndDeviceBean) filtered.get(0)).getName());
                                }
                                view.showEmpty();
                                return;
                            }
                        }
                        return;
                    }
                    Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                });
            }
        }
    }

    @Override
    public String getDeviceMac() {
        return deviceMac;
    }

    @Override
    public void loadDeviceList(int position, int buttonNumber, String babyId, String mac) {
        type = position;
        bNumber = buttonNumber;
        this.babyId = babyId;
        g1Mac = mac;
        loadDevices();
    }

    @Override
    public void switchDevice(String mac) {
        // type travels as arg1 so case 0 can pick the path.
        targetMac = mac;
        handler.sendMessage(handler.obtainMessage(0, type, 0));
    }

    @Override
    public void release() {
        // Also drops a pending step-7 timeout so no fail toast appears after release;
        // unregisterReceiver throws on an already removed receiver, so release must run only once.
        handler.removeCallbacksAndMessages(null);
        binderTool.unbindAll();
        context.unregisterReceiver(receiver);
    }

    /**
     * Steps chain in a fixed order: type 0 goes 0, 1, then 6 if the target is stool-capable, then
     * 3; any other type goes 0, 2, 5, 4. msg.obj carries the username from step to step.
     */
    private class DeviceSwitchHandler extends Handler {
        public DeviceSwitchHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            lastMessageWhat = msg.what;
            switch (msg.what) {
                case 0:
                    if (UserSession.getInstance().getUser() != null) {
                        String username = UserSession.getInstance().getUser().getUsername();
                        // Taken from arg1, the value switchDevice captured, rather than the field,
                        // which loadDeviceList may change before the async reply.
                        int finalType = msg.arg1;
                        view.showWaitDialog("");
                        deviceRepository.fetchG1Status(username, g1Mac, (success, errorMessage, bean) -> {
                            if (success) {
                                // Only an online flag of 1 lets the chain go on; any other value
                                // hides the dialog and stops.
                                if (bean.getG1Status().getOnine() == 1) {
                                    if (finalType == 0) {
                                        handler.sendMessage(handler.obtainMessage(1, username));
                                    } else {
                                        handler.sendMessage(handler.obtainMessage(2, username));
                                    }
                                } else {
                                    view.hideWaitDialog();
                                    Toast.makeText(context, R.string.g1_is_outline, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                view.hideWaitDialog();
                                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                            }
                        });
                        return;
                    }
                    return;
                case 1:
                case 5:
                    String desp = msg.obj.toString();
                    // Records whether urine is set first (1) or after stool (5), since the
                    // callback runs later and must pick the next step from it.
                    final int cancelWhat = msg.what;
                    deviceRepository.setUrineDevice(desp, babyId, targetMac, (success, appCode, bean) -> {
                        if (success) {
                            if (cancelWhat == 1) {
                                // containsKey is checked first because unboxing the value of a
                                // missing key would throw.
                                if (stoolByName.containsKey(targetMac) && stoolByName.get(targetMac) > 0) {
                                    handler.sendMessage(handler.obtainMessage(6, desp));
                                    return;
                                }
                                handler.sendEmptyMessage(3);
                                return;
                            }
                            handler.sendEmptyMessage(4);
                            return;
                        }
                        view.hideWaitDialog();
                        Toast.makeText(context, appCode, Toast.LENGTH_SHORT).show();
                    });
                    return;
                case 2:
                case 6:
                    String desp2 = msg.obj.toString();
                    // Records whether stool is set first (2, then urine via 5) or after urine (6,
                    // then the X command via 3).
                    final int sendWhat = msg.what;
                    deviceRepository.setStoolDevice(desp2, babyId, targetMac, (ServerApi.BeanListener<BaseResponseBean>) (success, appcode, bean) -> {
                        if (success) {
                            if (sendWhat == 2) {
                                handler.sendMessage(handler.obtainMessage(5, desp2));
                            } else {
                                handler.sendEmptyMessage(3);
                            }
                        } else {
                            view.hideWaitDialog();
                            Toast.makeText(context, appcode, Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                case 3:
                    sendCommand(0);
                    return;
                case 4:
                    sendCommand(1);
                    return;
                case 7:
                    // Reached only when no matching reply arrived in 15 s, since a match removes
                    // this message.
                    view.hideWaitDialog();
                    Toast.makeText(context, R.string.fail, Toast.LENGTH_SHORT).show();
                    return;
                default:
                    return;
            }
        }

        /**
         * Builds {kind:502, bnumber, bmac, pmodel} and replaces each double quote with %%, so
         * "kind":502 becomes %%kind%%:502; that same text is kept in pendingCommand for the
         * receiver's match.
         */
        private void sendCommand(int mode) {
            try {
                JSONObject object = new JSONObject();
                object.put("kind", 502);
                object.put("bnumber", bNumber);
                object.put("bmac", targetMac);
                if (mode == 0) {
                    object.put("pmodel", "X");
                } else if (mode != 1) {
                    return;
                } else {
                    object.put("pmodel", "D");
                }
                if (DeviceSwitchPresenter.this.backService != null) {
                    if (g1Macs != null) {
                        for (String macAddress : g1Macs) {
                            // The assignment stores the same string on each pass, so after the
                            // loop pendingCommand equals what every hub received.
                            DeviceSwitchPresenter.this.backService.sendTcpMessage(macAddress, pendingCommand = object.toString().replace("\"", "%%"));
                        }
                    }
                    // report failure if no reply arrives within 15 s
                    handler.sendEmptyMessageDelayed(7, 15000L);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
