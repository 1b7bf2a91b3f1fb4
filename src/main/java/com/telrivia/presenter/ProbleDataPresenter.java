/*
 * Drives one device's screen: it shows live BLE data and today's event counts, loads reminder and
 * temperature-unit settings, and reports events to the server. The constructor registers a
 * broadcast receiver, binds the BLE service and starts a 3-second poll on the main looper that
 * calls syncDeviceData while the view has data. Broadcasts about raised events or connection state
 * schedule refreshRunnable. That runnable restarts a message chain on messageHandler, which
 * decides from session state and server replies whether to show a prompt. release() must be called
 * to unregister the receiver, unbind the service and clear the pending tasks on both handlers.
 */
package com.telrivia.presenter;

import android.os.Build;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import com.telrivia.R;
import com.telrivia.activity.BaseActivity;
import com.telrivia.bean.ConfirmEventBean;
import com.telrivia.bean.GeneralSettingBean;
import com.telrivia.bean.HttpProbleEventBean;
import com.telrivia.bean.Interface.IPhoneAndDeviceBean;
import com.telrivia.bean.Interface.IProbleEventBean;
import com.telrivia.bean.ProbleBleInforBean;
import com.telrivia.bean.probleEventBean;
import com.telrivia.bean.probleSettingBean;
import com.telrivia.data.local.DataDao;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.fragment.callback.ProbleDeviceView;
import com.telrivia.http.HttpModelImpl;
import com.telrivia.http.ServerApi;
import com.telrivia.model.SharedPreferencesModel.SharedPreferencesModel;
import com.telrivia.service.BLEService;
import com.tool.ServiceBinderTool;
import com.tool.utils;
import core.session.UserSession;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ProbleDataPresenter
{
    /**
     * Only assigned in getTemperatureUnit; the tester-plan check in the message chain sends
     * whatever value it last stored, so it stays null until that method has found a current user.
     */
    private String currentUsername;
    ProbleDeviceView view;
    /**
     * Null until the asynchronous bind completes; syncDeviceData and the upload callback check it
     * before use.
     */
    BLEService.BleBinder bleBinder;
    Context context;
    SharedPreferencesModel preferences;
    DataDao dataStore;
    ServerApi remoteApi;
    /**
     * Created lazily by createMessageHandler on the first refreshData call, so it is null before
     * that; release guards for this.
     */
    Handler messageHandler;

    private ServiceBinderTool serviceBinder;
    /**
     * Main-looper handler that runs the poll, the refresh runnable and the report result, so those
     * view calls happen on the UI thread.
     */
    Handler mainHandler;
    private IntentFilter receiverFilter;
    private BroadcastReceiver stateReceiver;


    /**
     * Taken from the view once in the constructor; its name is the key used for the BLE lookup,
     * the broadcast filtering and the server calls.
     */
    private IPhoneAndDeviceBean device;

    private utils timeUtils;

    private Runnable pollRunnable;

    public ProbleDataPresenter(Context ctx, ProbleDeviceView deviceView)
    {
        context = ctx;
        view = deviceView;
        preferences = new SharedPreferencesModel(context);
        dataStore = new DbModelImpl();
        remoteApi = new HttpModelImpl();

        mainHandler = new Handler(ctx.getMainLooper());
        timeUtils = new utils();

        serviceBinder = new ServiceBinderTool(ctx);

        // refreshRunnable, a field initializer, already exists here because Java runs field
        // initializers before the constructor body.
        registerStateReceiver();

        // The callback only stores the binder once the service is connected; code that needs it
        // checks for null instead of waiting.
        serviceBinder.bindBLEService(new ServiceBinderTool.ServiceCallback<BLEService.BleBinder>()
        {
            @Override
            public void onServiceBound(BLEService.BleBinder service)
            {
                bleBinder = service;
            }
        });

        device = deviceView.getPhoneAndDeviceBean();

        // Reschedules itself every 3000 ms whether or not the view has data, so it keeps running
        // until release removes it from mainHandler.
        pollRunnable = new Runnable() {
            @Override
            public void run() {
                if (view.hasData()) {
                    syncDeviceData(device.getName());
                }
                mainHandler.postDelayed(this, 3000);
            }
        };

        // Removing first keeps a single copy of the poll queued; the first run comes after 1000
        // ms.
        mainHandler.removeCallbacks(pollRunnable);
        mainHandler.postDelayed(pollRunnable, 1000);
    }

    /**
     * Implicit broadcast carrying the device name under "mac", so other listeners can reload the
     * setting saved by saveRemindValue.
     */
    private void broadcastSettingChange(String macAddress)
    {
        Intent notifyIntent = new Intent();
        notifyIntent.setAction("com.ProbleSettingBeanChange.abellstar");
        notifyIntent.putExtra("mac", macAddress);
        context.sendBroadcast(notifyIntent);
    }

    private void registerStateReceiver()
    {
        stateReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context receiverContext, Intent receivedIntent)
            {
                String actionType = receivedIntent.getAction();

                // A raised event always triggers a data sync, even when it belongs to another
                // device; only the refresh below is filtered by MAC.
                if (actionType.equals("com.EventRaise.abellstar"))
                {
                    String deviceName = device.getName();
                    syncDeviceData(deviceName);

                    probleEventBean eventData = null;

                    // A missing extra leaves eventData null and a wrong type is caught, so in both
                    // cases the refresh is skipped.
                    try
                    {
                        eventData = (probleEventBean) receivedIntent.getSerializableExtra("data");
                    }
                    catch (Exception parseError)
                    {
                        parseError.printStackTrace();
                    }

                    if ((eventData != null) && (deviceName.equals(eventData.getMac())))
                    {
                        // 移除旧任务防止重复
                        mainHandler.removeCallbacks(refreshRunnable);
                        // Two delayed refreshes, at 2.5 s and 7.5 s after the event; each one
                        // restarts the whole chain from 19231.
                        mainHandler.postDelayed(refreshRunnable, 2500);
                        mainHandler.postDelayed(refreshRunnable, 7500);
                    }
                }
                else if (actionType.equals("com.BLECONNECTSTATEBroadcast.abellstar"))
                {
                    String jsonData = receivedIntent.getStringExtra("data");
                    try
                    {
                        // Malformed JSON or a missing "type" or "mac" field throws JSONException,
                        // which is only logged.
                        JSONObject jsonObj = new JSONObject(jsonData);
                        int connectionStatus = jsonObj.getInt("type");

                        // Only status 2 for this view's device schedules a refresh, 3 s later.
                        if ((connectionStatus == 2) && (jsonObj.getString("mac").equals(view.getPhoneAndDeviceBean().getName())))
                        {
                            // 移除旧任务防止重复
                            mainHandler.removeCallbacks(refreshRunnable);
                            mainHandler.postDelayed(refreshRunnable, 3000);
                        }
                    }
                    catch (JSONException parseError)
                    {
                        parseError.printStackTrace();
                    }
                }
            }
        };
        receiverFilter = new IntentFilter();
        receiverFilter.addAction("com.EventRaise.abellstar");
        receiverFilter.addAction("com.BLECONNECTSTATEBroadcast.abellstar");
        // On API 33 and above the receiver is registered as not exported, so only broadcasts from
        // this app reach it; older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(stateReceiver, receiverFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(stateReceiver, receiverFilter);
        }
    }

    /**
     * Builds the handler once; later calls keep the existing one and its captured device name.
     */
    private void createMessageHandler()
    {
        if (messageHandler == null)
        {
            messageHandler = new Handler(context.getMainLooper())
            {
                // Captured when the handler is built, so every message in the chain uses this name
                // instead of re-reading device.
                final String deviceName = device.getName();

                @Override
                public void handleMessage(Message msg)
                {
                    switch (msg.what)
                    {
                        // End of the chain: shows the normal-mode prompt with the locally stored
                        // confirm event, wrapped in a bean with id -1, then cancels any queued
                        // refreshRunnable so refreshData does not run again.
                        case 17999:
                        {
                            if (UserSession.getInstance().getUser() != null)
                            {
                                ConfirmEventBean confirmEvent = dataStore.getConfirmEvent(UserSession.getInstance().getUser().getUsername(), deviceName);
                                if (confirmEvent != null)
                                {
                                    view.showEvent(context.getString(R.string.reportPoopButtonTipsInNormalMode),
                                            new probleEventBean(-1L, confirmEvent.getMac(), confirmEvent.getMsg(), confirmEvent.getEventTime(), confirmEvent.getKind(), false));
                                    mainHandler.removeCallbacks(refreshRunnable);
                                }
                            }
                            break;
                        }
                        // Entry point of the chain, and it does anything only when
                        // isChinese() is true. The chain goes 19231, then 19247, then 19263
                        // (tester type 0 only), then 17999.
                        case 19231:
                        {
                            // When isChinese() is false the message is ignored and the chain stops
                            // here.
                            if (timeUtils.isChinese())
                            {
                                // Without a logged-in user the local device check is skipped and
                                // the chain continues from the join state.
                                if (UserSession.getInstance().getUser() != null)
                                {
                                    IPhoneAndDeviceBean deviceData = dataStore.findPhoneAndDevice(UserSession.getInstance().getUser().getUsername(), view.getType() == 1, deviceName);

                                    if (deviceData == null)
                                    {
                                        String errorMessage = "测试者计划：获取设备信息失败:" + deviceName;
                                        timeUtils.writeLog(context, "ProbleDataPresenter", errorMessage);
                                        // Missing device record: logs and stops the chain without
                                        // a retry.
                                        return;
                                    }

                                    // A device whose new-add flag is 1 stops the chain.
                                    if (deviceData.getIsNewAdd() != null && (deviceData.getIsNewAdd().equals(1)))
                                    {
                                        return;
                                    }
                                }

                                // A non-negative join state is used directly; a negative one makes
                                // the chain ask the server.
                                int deviceType = UserSession.getInstance().getJoinState(deviceName);

                                if (deviceType >= 0)
                                {
                                    Message nextMsg = Message.obtain(messageHandler, 19247, deviceType, 0);
                                    messageHandler.sendMessage(nextMsg);
                                }
                                else
                                {
                                    remoteApi.checkTesterPlanMember(deviceName, currentUsername, new ServerApi.CheckCallback()
                                    {
                                        @Override
                                        public void onResult(boolean networkUsable, boolean isNewUser, String errorMsg)
                                        {
                                            // Only view types 0 and 1 store the answer; for any
                                            // other type the join state is re-read unchanged, and
                                            // if it is still negative 19247 matches neither branch
                                            // and the chain ends.
                                            if (networkUsable)
                                            {
                                                int userType = view.getType();

                                                if (userType != 0)
                                                {
                                                    if (userType == 1)
                                                    {
                                                        UserSession.getInstance().setJoinState(deviceName, isNewUser);
                                                    }
                                                }
                                                else
                                                {
                                                    UserSession.getInstance().setJoinState(deviceName, isNewUser);
                                                }

                                                int sessionType = UserSession.getInstance().getJoinState(deviceName);
                                                Message nextMsg = Message.obtain(messageHandler, 19247, sessionType, 0);
                                                messageHandler.sendMessage(nextMsg);
                                            }
                                            else
                                            {
                                                // Network failure: clears every queued chain message
                                                // and retries from the start after 10 s.
                                                messageHandler.removeCallbacksAndMessages(null);
                                                messageHandler.sendEmptyMessageDelayed(19231, 10000);
                                            }
                                        }
                                    });
                                }
                            }
                            break;
                        }
                        case 19247:
                        {
                            int userType = msg.arg1;
                            String currentTime = timeUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss");

                            // Type 1 loads test events from a fixed start time up to now and keeps
                            // only kind "S"; type 0 moves on to 19263; any other value ends the
                            // chain.
                            if (userType == 1)
                            {
                                remoteApi.loadTestEvents("2018-12-31 23:59:59", currentTime, deviceName, new ServerApi.ProblemEventRefreshCallback()
                                {
                                    @Override
                                    public void onProblemEventsRefresh(boolean hasNewData, String resultMsg, ArrayList<IProbleEventBean> eventList)
                                    {
                                        if (hasNewData)
                                        {
                                            ArrayList<IProbleEventBean> unconfirmedEvents = new ArrayList<>();

                                            for (IProbleEventBean eventItem : eventList)
                                            {
                                                if (eventItem.getKind().equals("S"))
                                                {
                                                    unconfirmedEvents.add(eventItem);
                                                }
                                            }

                                            if (unconfirmedEvents.size() > 0)
                                            {
                                                // The view call is posted to mainHandler so it runs
                                                // on the main looper.
                                                mainHandler.post(new Runnable()
                                                {
                                                    @Override
                                                    public void run()
                                                    {
                                                        view.showEvent(context.getString(R.string.reportPoopButtonTipsInTesterMode), null);
                                                        mainHandler.removeCallbacks(refreshRunnable);
                                                    }
                                                });
                                            }
                                        }
                                        else
                                        {
                                            // A false hasNewData is treated like a failure: the
                                            // queue is cleared and the chain restarts after 10 s.
                                            messageHandler.removeCallbacksAndMessages(null);
                                            messageHandler.sendEmptyMessageDelayed(19231, 10000);
                                        }
                                    }
                                });
                            }
                            else if (userType == 0)
                            {
                                messageHandler.sendEmptyMessage(19263);
                            }
                            break;
                        }
                        case 19263:
                        {
                            // A stored mark value of 0 continues to 17999, a positive one ends the
                            // chain, and a negative one asks the server.
                            int checkResult = UserSession.getInstance().getMarkValue(deviceName);
                            if (checkResult >= 0)
                            {
                                if (checkResult == 0)
                                {
                                    messageHandler.sendEmptyMessage(17999);
                                }
                            }
                            else
                            {
                                if (UserSession.getInstance().getUser() != null)
                                {
                                    remoteApi.fetchVentilateMode(deviceName, UserSession.getInstance().getUser().getUsername(), new ServerApi.ResetCallback()
                                    {
                                        @Override
                                        public void onResult(boolean hasResult, String resultValue)
                                        {
                                            if (hasResult)
                                            {
                                                // Examples: "M0" sends 17999 and also stores 0; "M3"
                                                // stores 3 with no prompt; "1" or "2" send 17999;
                                                // "MX" fails to parse and is only logged.
                                                if (resultValue.equals("M0"))
                                                {
                                                    messageHandler.sendEmptyMessage(17999);
                                                }

                                                try
                                                {
                                                    if (resultValue.contains("M"))
                                                    {
                                                        String numericValue = resultValue.replace("M", "");
                                                        int newCheckValue = Integer.valueOf(numericValue);
                                                        int currentType = view.getType();

                                                        // Like the join state, the value is only stored for
                                                        // view types 0 and 1.
                                                        if (currentType != 0)
                                                        {
                                                            if (currentType == 1)
                                                            {
                                                                UserSession.getInstance().setVentilateMode(deviceName, newCheckValue);
                                                            }
                                                        }
                                                        else
                                                        {
                                                            UserSession.getInstance().setVentilateMode(deviceName, newCheckValue);
                                                        }
                                                    }
                                                    else if (resultValue.equals("1") || resultValue.equals("2"))
                                                    {
                                                        messageHandler.sendEmptyMessage(17999);
                                                    }
                                                }
                                                catch (Exception parseError)
                                                {
                                                    parseError.printStackTrace();
                                                }
                                            }
                                            else
                                            {
                                                // Same 10 s retry from 19231 as the other failure
                                                // paths.
                                                messageHandler.removeCallbacksAndMessages(null);
                                                messageHandler.sendEmptyMessageDelayed(19231, 10000);
                                            }
                                        }
                                    });
                                }
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    // Reached after every case except the early returns in 19231.
                    super.handleMessage(msg);
                }
            };
        }
    }

    /**
     * Loads the device's setting, creating and saving a default bean on first use, and shows its
     * remind value truncated to an int, e.g. 37.9 becomes 37.
     */
    public void applyRemindSetting(String deviceName)
    {
        probleSettingBean deviceSetting = preferences.getValue(deviceName, probleSettingBean.class);

        if (deviceSetting == null)
        {
            deviceSetting = new probleSettingBean(deviceName, 0, false, 0, 0.0F, 0.0F, 0.0F, 0, 80.0F, 0);

            preferences.putValue(deviceName, deviceSetting, probleSettingBean.class);
        }

        int remindThreshold = (int) deviceSetting.getRemindValue();
        view.showStatus(remindThreshold);
    }

    /**
     * Shared task posted by the receiver; removeCallbacks on it cancels every queued copy, which
     * is how 17999 and 19247 stop pending refreshes.
     */
    Runnable refreshRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            refreshData();
        }
    };

    /**
     * Resets the view's event display and restarts the chain from 19231, dropping any queued chain
     * messages, including pending 10 s retries.
     */
    public void refreshData()
    {
        createMessageHandler();
        view.showEvent(null, null);
        messageHandler.removeCallbacksAndMessages(null);
        messageHandler.sendEmptyMessage(19231);
    }

    /**
     * Runs 100 ms later on the main looper and re-posts itself every 100 ms until the BLE service
     * is bound. It then shows the device's BLE info, or an empty bean if the service has no entry
     * for it, and today's event counts.
     */
    public void syncDeviceData(String deviceName)
    {
        mainHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (bleBinder != null)
                {
                    // The lookup uses device.getName() while the counts use the deviceName
                    // argument; the callers in this class pass that same name.
                    ProbleBleInforBean bleInfo = bleBinder.refreshDevices().get(device.getName());

                    if (bleInfo == null)
                    {
                        bleInfo = new ProbleBleInforBean();
                    }

                    view.showBleInfo(bleInfo);

                    // Counts are for the current date formatted yyyy-MM-dd, so the totals start
                    // over when the date changes.
                    String currentDate = new utils().formatDate(new Date(), "yyyy-MM-dd");
                    updateEventCounts(deviceName, currentDate);
                }
                else
                {
                    mainHandler.postDelayed(this, 100);
                }
            }
        }, 100);
    }

    /**
     * Removing all callbacks on mainHandler also stops pollRunnable and refreshRunnable;
     * messageHandler is null if refreshData never ran.
     */
    public void release()
    {
        context.unregisterReceiver(stateReceiver);
        serviceBinder.unbindAll();
        mainHandler.removeCallbacksAndMessages(null);
        if (messageHandler != null)
        {
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Returns null when no user is logged in or no confirm event is stored for this device.
     */
    public ConfirmEventBean findConfirmEvent()
    {
        ConfirmEventBean resultBean = null;

        if (UserSession.getInstance().getUser() != null)
        {
            resultBean = dataStore.getConfirmEvent(UserSession.getInstance().getUser().getUsername(), device.getName());
        }
        return resultBean;
    }

    /**
     * Falls back to ℃ with no current user. Otherwise it creates a setting on first use, with unit
     * 0 for Chinese and 1 for any other language, stores it and re-reads it, then maps 0 to ℃ and
     * any other value to ℉. It also records the username used by the tester-plan check.
     */
    public String getTemperatureUnit()
    {
        if (dataStore.getCurrentUser() == null)
        {
            return "℃";
        }

        String username = dataStore.getCurrentUser().getUsername();
        currentUsername = username;

        GeneralSettingBean settingBean = preferences.getValue(currentUsername, GeneralSettingBean.class);

        if (settingBean == null)
        {
            settingBean = new GeneralSettingBean(context);
            if (timeUtils.isChinese())
            {
                settingBean.setTemperature_unit(0);
            }
            else
            {
                settingBean.setTemperature_unit(1);
            }
            preferences.putValue(currentUsername, settingBean, GeneralSettingBean.class);
        }

        // Re-read from preferences, so the returned unit is the stored value.
        settingBean = preferences.getValue(currentUsername, GeneralSettingBean.class);

        String unitSymbol = "℃";
        if (settingBean.getTemperature_unit() == 0)
        {
            unitSymbol = "℃";
        }
        else
        {
            unitSymbol = "℉";
        }

        return unitSymbol;
    }

    /**
     * Unlike applyRemindSetting, a default is not saved on its own; it is saved together with the
     * new remind value, and listeners are then told through broadcastSettingChange.
     */
    public void saveRemindValue(String deviceName, float remindValue)
    {
        probleSettingBean deviceSetting = preferences.getValue(deviceName, probleSettingBean.class);

        if (deviceSetting == null)
        {
            deviceSetting = new probleSettingBean(deviceName, 0, false, 0, 0.0F, 0.0F, 0.0F, 0, 80.0F, 0);
        }

        deviceSetting.setRemindValue(remindValue);
        preferences.putValue(deviceName, deviceSetting, probleSettingBean.class);

        broadcastSettingChange(deviceName);
    }

    /**
     * Queries today's events of kinds "P", "C" and "S" and passes their sizes as strings, e.g. two
     * P events give "2".
     */
    private void updateEventCounts(String deviceName, String currentDate)
    {
        ArrayList<probleEventBean> problemEvents = dataStore.getProbleEvents(deviceName, currentDate, "P");
        ArrayList<probleEventBean> confirmEvents = dataStore.getProbleEvents(deviceName, currentDate, "C");
        ArrayList<probleEventBean> scoopEvents = dataStore.getProbleEvents(deviceName, currentDate, "S");

        String problemCount = problemEvents.size() + "";
        String confirmCount = confirmEvents.size() + "";
        String scoopCount = scoopEvents.size() + "";

        view.showDetails(problemCount, confirmCount, scoopCount);
    }

    /**
     * Does nothing without a logged-in user. A wait dialog is shown only when the context is a
     * BaseActivity; ReportRunnable hides it when the server answers.
     */
    public void reportEvent(int chirpFrequency, IProbleEventBean eventData)
    {
        BaseActivity baseActivity = null;
        if (context instanceof BaseActivity)
        {
            baseActivity = (BaseActivity) context;
        }

        if (UserSession.getInstance().getUser() != null)
        {
            String deviceName = device.getName();

            if (baseActivity != null)
            {
                baseActivity.showWaitDialog((String) null);
            }

            // Two payloads go to confirmEvent with chirpFrequency: the original event, and a copy
            // built from the same message and time with a null id, an empty kind and the true
            // flag.
            HttpProbleEventBean httpEvent = new HttpProbleEventBean(deviceName, eventData);
            probleEventBean problemBean = new probleEventBean(null, deviceName, eventData.getMsg(),
                    eventData.getEvent_time(), "", true);
            HttpProbleEventBean confirmEvent = new HttpProbleEventBean(deviceName, problemBean);

            remoteApi.confirmEvent(UserSession.getInstance().getUser().getUsername(), deviceName, httpEvent,
                    chirpFrequency, confirmEvent, "", null, "",
                    "", null, "", "", new ReportCallbackImpl(this, baseActivity, deviceName, httpEvent));
        }
    }
}
