/*
 * Manages the feeding reminder for one baby on one device: it loads the reminder from the server,
 * lets the view edit it, and switches it on or off through the server and a TCP message to the
 * device. The constructor binds the back service, whose binder arrives later into serviceBinder,
 * and registers a receiver for TCP callback broadcasts. addSchedule has to run first, because it
 * stores the baby number, baby id and device id and fills settings from the server or from
 * defaults. refreshSchedule then starts a chain on a main-looper handler: message 0 checks the
 * device and the baby count, 2 saves the reminder on the server, 1 sends the TCP message and arms
 * a 15-second timeout (3), and the matching broadcast cancels that timeout and flips the enabled
 * flag. clearSchedule releases the handler, the receiver and the service binding.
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
import com.telrivia.activity.view.InfoView;
import com.telrivia.http.HttpModelImpl;
import com.telrivia.http.ServerApi;
import com.telrivia.presenter.contract.ScheduleView;
import com.telrivia.service.BackService;
import com.tool.ServiceBinderTool;
import com.tool.utils;

import core.session.UserSession;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class FeedingReminderPresenter implements ScheduleView {

    /**
     * Current reminder; it stays null until an addSchedule reply or setScheduleListener sets it,
     * and most methods read it without a check.
     */
    ReminderConfig settings;
    InfoView view;
    Context context;
    ServerApi deviceApi;
    utils utils;
    /**
     * Sent to the device as "bnumber" in the TCP message.
     */
    int babyNumber;
    String babyId;
    String deviceId;
    protected ReminderHandler handler;
    /**
     * Last TCP payload sent; a callback broadcast whose "msg" differs from it is ignored.
     */
    private String lastSentMessage;
    /**
     * Null until bindBackService delivers the binder; message 1 uses it.
     */
    protected BackService.BackServiceBinder serviceBinder;
    protected ServiceBinderTool serviceBinderTool;
    protected BroadcastReceiver resultReceiver;


    public FeedingReminderPresenter(Context context, InfoView view) {
        this.context = context;
        this.view = view;
        this.deviceApi = new HttpModelImpl();
        this.utils = new utils();
        // The handler runs on the main looper, so its messages and the view calls they make run on
        // the main thread.
        handler = new ReminderHandler(this.context.getMainLooper());
        serviceBinderTool = new ServiceBinderTool(context);
        serviceBinderTool.bindBackService(binder -> serviceBinder = binder);
        registerResultReceiver();
    }

    /**
     * For example, a call at 14:25:37 gives a first reminder at 16:25:00 the same day (plus two
     * hours, seconds zeroed), disabled, with interval "2" and a window from 08:00 to 23:00.
     */
    private void loadDefaultSettings() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR, 2);
        calendar.set(Calendar.SECOND, 0);
        settings = new ReminderConfig(false, calendar.getTime(), "2", utils.parseDate("08:00", "HH:mm"), utils.parseDate("23:00", "HH:mm"));
    }

    private void registerResultReceiver() {
        resultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.G1TcpCallback.abellstar")) {
                    boolean success = intent.getBooleanExtra("success", false);
                    String message = intent.getStringExtra("msg");
                    String result = intent.getStringExtra("result");
                    // Only the reply to lastSentMessage is handled; its pending timeout (message
                    // 3) is removed before the result is shown.
                    if (message != null && message.equals(lastSentMessage)) {
                        view.hideWaitDialog();
                        handler.removeMessages(3);
                        if (success) {
                            // The device accepted the change, so the local enabled flag is flipped
                            // and the view redrawn with it.
                            boolean enabled = settings.isEnabled();
                            settings.setEnabled(!enabled);
                            view.showInfoResult(settings.isEnabled(), settings.getFirstTimeText(), settings.getInterval(), settings.getStartTimeText(), settings.getEndTimeText());
                        } else {
                            Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.G1TcpCallback.abellstar");
        // From API 33 the receiver is not exported, so only in-app callback broadcasts arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(resultReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(resultReceiver, intentFilter);
        }
    }

    @Override
    public ScheduleInfo getScheduleInfo() {
        return settings;
    }

    @Override
    public void refreshSchedule() {
        // The work is posted as message 0 so that it always runs on the handler's main looper.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void addSchedule(int babyNumber, String babyName, String deviceName) {
        // babyName is stored as babyId and deviceName as deviceId, and both are later sent to the
        // server and the device. Without a logged-in user nothing is fetched and settings keeps
        // its previous value.
        this.babyNumber = babyNumber;
        babyId = babyName;
        deviceId = deviceName;
        if (UserSession.getInstance().getUser() != null) {
            String owner = UserSession.getInstance().getUser().getUsername();
            view.showWaitDialog("");
            deviceApi.fetchFeedingReminder(owner, babyName, deviceName,
                    (success, errorStr, response) -> {
                        view.hideWaitDialog();
                        if (success) {
                            // Only a status of "s" in any case counts as a stored reminder; a null
                            // reminder, a null status or any other status loads the defaults.
                            if (null == response.getFeedingReminder() || null == response.getFeedingReminder().getStatus() || !response.getFeedingReminder().getStatus().toLowerCase().equals("s")) {
                                loadDefaultSettings();
                            } else {
                                try {
                                    // The first time is parsed with its date and the window bounds
                                    // as time of day; any parse failure falls back to the
                                    // defaults.
                                    Date createData = utils.parseDate(response.getFeedingReminder().getFirst_reminder_time(), "yyyy-MM-dd HH:mm");
                                    Date startData = utils.parseDate(response.getFeedingReminder().getEffective_start_time(), "HH:mm");
                                    Date endData = utils.parseDate(response.getFeedingReminder().getEffective_end_time(), "HH:mm");
                                    settings = new ReminderConfig(true, createData, response.getFeedingReminder().getReminder_interval(), startData, endData);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    loadDefaultSettings();
                                }

                            }
                        } else {
                            // Errors equal to the generic fail string are not toasted, other error
                            // texts are; the defaults are loaded either way.
                            if (!errorStr.equals(context.getString(R.string.fail))) {
                                Toast.makeText(context, errorStr, Toast.LENGTH_SHORT).show();
                            }
                            loadDefaultSettings();
                        }
                        // Every reply path ends by drawing settings, so settings is non-null once
                        // this runs.
                        view.showInfoResult(settings.isEnabled(), settings.getFirstTimeText(), settings.getInterval(), settings.getStartTimeText(), settings.getEndTimeText());
                    });
        }
    }

    @Override
    public void setScheduleListener(ScheduleInfo settings) {
        // The cast needs a ReminderConfig; any other ScheduleInfo throws ClassCastException.
        this.settings = (ReminderConfig) settings;
    }

    @Override
    public boolean isDateValid(Date date) {
        boolean result = false;
        // Times are compared as HHmm integers, so 08:05 becomes 805 and 23:00 becomes 2300;
        // settings and both window dates must be set.
        int nowTime = Integer.valueOf(utils.formatDate(date, "HHmm"));
        int firstTime = Integer.valueOf(utils.formatDate(settings.getStartDate(), "HHmm"));
        int endTime = Integer.valueOf(utils.formatDate(settings.getEndDate(), "HHmm"));
        // A time already in the past is rejected with its own message before the window check.
        if (date.getTime() < System.currentTimeMillis()) {
            Toast.makeText(context, R.string.settingFeedNotifyActivity_firsttime_too_early, Toast.LENGTH_SHORT).show();
            return false;
        }
        // A start later than the end means the window crosses midnight. With 22:00 to 06:00, 23:30
        // (2330) and 05:00 (500) pass but 12:00 (1200) fails; with 08:00 to 23:00 both ends are
        // inclusive.
        if (firstTime > endTime) {
            if (nowTime >= firstTime && nowTime <= 2359) {
                result = true;
            } else if (nowTime <= endTime) {
                result = true;
            } else {
                Toast.makeText(context, R.string.settingFeedNotifyActivity_firsttime_invalid, Toast.LENGTH_SHORT).show();
            }
        } else if (nowTime >= firstTime && nowTime <= endTime) {
            result = true;
        } else {
            Toast.makeText(context, R.string.settingFeedNotifyActivity_firsttime_invalid, Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    @Override
    public void clearSchedule() {
        // Removing every pending message, including the timeout, stops handler work after
        // teardown. unregisterReceiver throws if the receiver is no longer registered, so this
        // should run only once.
        handler.removeCallbacksAndMessages(null);
        context.unregisterReceiver(resultReceiver);
        serviceBinderTool.unbindAll();
    }

    @Override
    public boolean isInRange(Date startTime, Date endTime) {
        return true;
    }

    /**
     * Runs the steps of the reminder switch; message 2 expects the owner name in obj.
     */
    private class ReminderHandler extends Handler {

        public ReminderHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The chain goes on when the reminder is on, which means switching it off, or
                    // when the first date passes isDateValid; otherwise isDateValid has already
                    // shown why.
                    if (settings.isEnabled() || isDateValid(settings.getFirstDate())) {
                        if (UserSession.getInstance().getUser() != null) {
                            String owner = UserSession.getInstance().getUser().getUsername();
                            view.showWaitDialog("");
                            deviceApi.fetchG1Status(owner, deviceId, (success, errorStr, response) -> {
                                if (success) {
                                    // Only a value of 1 goes on; any other value hides the dialog
                                    // and shows a message chosen by the current enabled state.
                                    if (response.getG1Status().getOnine() == 1) {
                                        if (settings.isEnabled()) {
                                            handler.sendMessage(handler.obtainMessage(2, owner));
                                        } else {
                                            // When switching on, reason is parsed as an integer
                                            // and must be below 2: "1" goes on to message 2, "2"
                                            // shows baby_too_much.
                                            deviceApi.fetchFeedingReminderByG1(owner, deviceId, (result, reason, response1) -> {
                                                if (result) {
                                                    if (Integer.valueOf(reason) < 2) {
                                                        handler.sendMessage(handler.obtainMessage(2, owner));
                                                    } else {
                                                        view.hideWaitDialog();
                                                        Toast.makeText(context, R.string.settingFeedNotifyActivity_baby_too_much, Toast.LENGTH_SHORT).show();
                                                    }
                                                } else {
                                                    view.hideWaitDialog();
                                                    Toast.makeText(context, reason, Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }
                                    } else {
                                        view.hideWaitDialog();
                                        Toast.makeText(context, settings.isEnabled() ? R.string.settingFeedNotifyActivity_g1_outline2 : R.string.settingFeedNotifyActivity_g1_outline1, Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    view.hideWaitDialog();
                                    Toast.makeText(context, errorStr, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                    break;
                case 1:
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // The interval is hours as text and is sent as whole minutes: "2" gives
                        // 120 and "1.5" gives 90.
                        double miniter = Double.valueOf(settings.getInterval()) * 60;
                        Date date = settings.getStartDate();
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        // Window bounds are sent as minutes since midnight: 08:00 is 480 and 23:00
                        // is 1380.
                        int startTime = calendar.get(Calendar.HOUR_OF_DAY) * 60;
                        startTime += calendar.get(Calendar.MINUTE);
                        date = settings.getEndDate();
                        calendar.setTime(date);
                        int endTime = calendar.get(Calendar.HOUR_OF_DAY) * 60;
                        endTime += calendar.get(Calendar.MINUTE);
                        jsonObject.put("kind", 500);
                        jsonObject.put("babyfirsttime", settings.getFirstTimeText());
                        jsonObject.put("babyinterval", (int) miniter);
                        jsonObject.put("babybe", startTime);
                        jsonObject.put("babyto", endTime);
                        jsonObject.put("status", settings.isEnabled() ? 1 : 0);
                        jsonObject.put("bnumber", babyNumber);
                        // Double quotes are replaced with "%%" before sending, and the same string
                        // is kept so the reply broadcast can be matched.
                        lastSentMessage = jsonObject.toString().replace("\"", "%%");
                        // If the service is not bound yet, the resulting exception lands in the
                        // catch below and shows the fail message.
                        serviceBinder.sendTcpMessage(deviceId, lastSentMessage);
                        view.showWaitDialog("");
                        // Timeout of 15 000 ms; the receiver removes it when the matching reply
                        // arrives.
                        handler.sendEmptyMessageDelayed(3, 15 * 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                        view.hideWaitDialog();
                        Toast.makeText(context, R.string.fail, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    // Status is sent as "T" when the reminder is enabled and "S" otherwise;
                    // success continues to message 1.
                    deviceApi.setFeedingReminder(msg.obj.toString(), babyId, deviceId, settings.getFirstTimeText(), settings.getInterval(),
                            settings.getStartTimeText(), settings.getEndTimeText(), settings.isEnabled() ? "T" : "S",
                            (success, errorStr, status) -> {
                                if (success) {
                                    handler.sendEmptyMessage(1);
                                } else {
                                    view.hideWaitDialog();
                                    Toast.makeText(context, errorStr, Toast.LENGTH_SHORT).show();
                                }
                            });
                    break;
                case 3:
                    // Reached only when no matching callback came within 15 seconds.
                    view.hideWaitDialog();
                    Toast.makeText(context, R.string.fail, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * An inner class, so it formats with the outer utils; each date setter also refreshes its
     * text, so a date and its text stay in step, while interval and enabled have no text form.
     */
    public class ReminderConfig implements ScheduleView.ScheduleInfo {
        boolean enabled;
        Date firstTime;
        Date startTime;
        Date endTime;
        String interval;
        String firstTimeText;
        String startTimeText;
        String endTimeText;

        /**
         * The first time is formatted with its date ("yyyy-MM-dd HH:mm") and the window bounds as
         * "HH:mm" only.
         */
        public ReminderConfig(boolean seting, Date firstData, String interval, Date startData, Date endData) {
            this.enabled = seting;
            this.firstTime = firstData;
            this.interval = interval;
            this.startTime = startData;
            this.endTime = endData;
            firstTimeText = utils.formatDate(firstData, "yyyy-MM-dd HH:mm");
            startTimeText = utils.formatDate(startData, "HH:mm");
            endTimeText = utils.formatDate(endData, "HH:mm");
        }

        /**
         * Replaces the first reminder time and its text.
         */
        @Override
        public void setFirstDate(Date date) {
            this.firstTime = date;
            this.firstTimeText = utils.formatDate(date, "yyyy-MM-dd HH:mm");
        }

        @Override
        public void setStartDate(Date date) {
            this.startTime = date;
            this.startTimeText = utils.formatDate(date, "HH:mm");
        }

        @Override
        public String getFirstTimeText() {
            return firstTimeText;
        }

        @Override
        public String getStartTimeText() {
            return startTimeText;
        }

        @Override
        public Date getFirstDate() {
            return firstTime;
        }

        public String getInterval() {
            return interval;
        }

        public boolean isEnabled() {
            return enabled;
        }

        @Override
        public Date getStartDate() {
            return startTime;
        }

        @Override
        public void setEndDate(Date date) {
            this.endTime = date;
            this.endTimeText = utils.formatDate(date, "HH:mm");
        }

        @Override
        public Date getEndDate() {
            return endTime;
        }

        @Override
        public String getEndTimeText() {
            return endTimeText;
        }

        @Override
        public void setInterval(String remark) {
            // Stored exactly as given; message 1 parses it with Double.valueOf, so it has to be
            // numeric text for hours.
            this.interval = remark;
        }

        public void setEnabled(boolean settingEnabled) {
            enabled = settingEnabled;
        }
    }


}
