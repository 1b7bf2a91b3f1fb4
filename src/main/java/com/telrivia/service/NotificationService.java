/*
 * Keeps a foreground notification that shows how many BLE devices are connected, turns device
 * event broadcasts into alert notifications with a looping sound and vibration, and polls the
 * server every ten minutes for a notice text. Events come in through one broadcast receiver.
 * Events whose device has no local nickname wait in pendingEvents until a bound client supplies
 * device lists through the binder. While the app is in the foreground, alerts go to a registered
 * NotificationSink instead, or are queued until one is set. The binder also serves a help list,
 * and a background thread downloads its pictures and records their sizes in preferences under
 * "helpListPic".
 */
package com.telrivia.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.telrivia.APP.MyApplication;
import com.telrivia.R;
import com.telrivia.activity.StartupActivity;
import com.telrivia.bean.GeneralSettingBean;
import com.telrivia.bean.HelpListBean;
import com.telrivia.bean.Interface.IPhoneAndDeviceBean;
import com.telrivia.bean.probleEventBean;
import com.telrivia.bean.probleSettingBean;
import com.telrivia.bean.userbean;
import com.telrivia.config.NotificationChannels;
import com.telrivia.data.local.DataDao;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.http.HttpModelImpl;
import com.telrivia.http.ServerApi;
import com.telrivia.model.SharedPreferencesModel.SharedPreferencesModel;
import com.telrivia.model.SharedPreferencesModel.PreferenceStore;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tool.ServiceBinderTool;
import com.tool.ProcessUtils;
import com.tool.utils;

import core.manager.FileDownloader;
import core.session.UserSession;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * State here is read and written from the main-looper handler, the broadcast receiver, server
 * callbacks and binder calls. The picture download thread writes only through the PicSizeCache and
 * preferences objects it captures.
 */
public class NotificationService extends Service {

    /**
     * Static, so one Vibrator is shared by every instance of the service and is fetched only the
     * first time onCreate sees it null.
     */
    private static Vibrator vibrator = null;

    private PreferenceStore preferences;

    NotificationManager notificationManager;

    /**
     * Static and shared. onDestroy releases it and sets it to null, so the next onCreate builds
     * and loads a new pool.
     */
    private static SoundPool soundPool;  //声音池

    /**
     * Id of the most recent alert notification. Each background alert increments it, so earlier
     * alerts stay in the shade, and the deletion broadcast only stops the alarm when its id equals
     * this value.
     */
    private int notifyId = 1;

    /**
     * Starts as "" so the equals check in the notice callbacks never runs on null. A broadcast is
     * sent only when the server text differs from the one held here.
     */
    private String noticeText = "";
    private int alarmSoundId;
    /**
     * Stays -1 until playAlarm stores the stream returned by SoundPool.play; stopAlarm passes
     * whatever value is held here.
     */
    private int alarmStreamId;

    private ServiceBinderTool binderTool;

    private Handler mainHandler;

    /**
     * Stays null until a help fetch succeeds, or until a failed fetch falls back to the copy saved
     * under "helpList".
     */
    private HelpListBean helpList;

    /**
     * Language recorded at the last successful help fetch; isLanguageChanged compares the current
     * language against it.
     */
    private utils.Language language;

    private NotificationBinder binder= new NotificationBinder();

    //通知显示接口
    public interface NotificationSink {
        void onNotify(String title, String time, String msg);

        void onPendingFlushed(List<String> pendingTitles, List<String> pendingMessages);
    }

    private DataDao userDataSource = new DbModelImpl();
    private BroadcastReceiver eventReceiver;
    private IntentFilter actionFilter;
    //接口变量，客户端注册的实例
    NotificationSink callback;
    /**
     * Despite the name, dispatchNotification stores the event time here. Entries pair by index
     * with pendingMessages, and setCallback or clearPending empties both lists together.
     */
    private List<String> pendingTitles = new ArrayList<>();
    private List<String> pendingMessages = new ArrayList<>();
    private ServerApi remoteDataSource = new HttpModelImpl();
    /**
     * Events whose device had no nickname in the database. processPendingEvents drains them once
     * the device maps below are filled.
     */
    private List<probleEventBean> pendingEvents = new ArrayList<>();
    /**
     * Both maps are keyed by the device bean's getName() and are looked up with an event's MAC, so
     * a match needs the name to hold the MAC string.
     */
    private Map<String, IPhoneAndDeviceBean> bleDeviceMap = new HashMap<>();
    private Map<String, IPhoneAndDeviceBean> otherDeviceMap = new HashMap<>();
    /**
     * Once both flags are true, processPendingEvents discards any event it still cannot match.
     */
    private boolean bleDevicesLoaded = false;
    private boolean otherDevicesLoaded = false;
    private utils utilsHelper = new utils();

    private Notification ongoingNotification;
    /**
     * Last connected-device count shown in the ongoing notification. The BLE broadcasts only
     * rebuild the notification when the count changes.
     */
    private int unreadCount = 0;
    private NotificationManager notifier;

    /**
     * Time of the last background alert, or -1 before any. The background and screen rules measure
     * from it.
     */
    private long lastNotifyTime = -1;
    /**
     * Time of the previous screen on/off broadcast, or -1 before the first one.
     */
    private long lastScreenTime = -1;

    /**
     * Both binders stay null until their bind callbacks run; the receiver checks for null before
     * using them.
     */
    private BLEService.BleBinder bleService;
    private BackService.BackServiceBinder backService;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * 创建实例化对象
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Bound to the main looper, so the notice polling runnable runs on the main thread, like
        // the receiver's onReceive.
        mainHandler = new Handler(getMainLooper());
        preferences = new SharedPreferencesModel(this);
        binderTool = new ServiceBinderTool(this);

        // The receiver is registered before the bindings below complete. An event that arrives
        // first finds backService null and takes the user name from the database instead.
        initReceiver();

        //绑定BLE Service
        binderTool.bindBLEService(new ServiceBinderTool.ServiceCallback<BLEService.BleBinder>() {
            @Override
            public void onServiceBound(BLEService.BleBinder binderService) {
                bleService = binderService;
            }
        });

        //绑定后台Service，获取username
        binderTool.bindBackService(new ServiceBinderTool.ServiceCallback<BackService.BackServiceBinder>() {
            @Override
            public void onServiceBound(BackService.BackServiceBinder binderService) {
                backService = binderService;
            }
        });

        //轮询获取公告
        mainHandler.post(new Runnable() {

            @Override
            public void run() {

                remoteDataSource.fetchUpdateNotice(new ServerApi.PasswordCallback() {
                    @Override
                    public void onResult(boolean success, String password) {
                        // The second callback argument holds the notice text, despite its name. A
                        // null or failed result leaves the current text and sends no broadcast.
                        if (success && password != null) {
                            if (!noticeText.equals(password)) {
                                noticeText = password;
                                Intent intent = new Intent("com.NoticeChange.abellstar");
                                intent.putExtra("notice", noticeText);
                                sendBroadcast(intent);
                            }
                        }
                    }
                });
                mainHandler.postDelayed(this,600000);
            }
        });

        // Starts a help-list fetch at service start with no callback. Only helpList and the cached
        // pictures change.
        binder.updateHelpItems(null);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (vibrator == null) {//初始化Vibrator
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        }

        // With Vibrator.vibrate(pattern, repeat), entries alternate between off and on times,
        // starting with off. This pattern is five rounds of 2000 ms of silence followed by 1000 ms
        // of vibration, 15000 ms per pass.
        vibratePattern = new long[]{2000, 1000, 2000, 1000, 2000, 1000, 2000, 1000, 2000, 1000};

        if (soundPool == null) { //实例化SoundPool
            // Up to 10 simultaneous streams on the system stream; the last argument is the
            // sample-rate quality value that SoundPool expects.
            soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        }
        // SoundPool loads asynchronously, so a play issued before loading finishes is silent. The
        // pool is released at destroy, so each onCreate makes and loads a new one.
        alarmSoundId = soundPool.load(this, R.raw.voip_call1_30s,1); //加载数据
        // Nothing is playing yet, so stopAlarm has no real stream to stop until playAlarm runs.
        alarmStreamId = -1;
    }

    /**
     * 退出service删除回调
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in initReceiver. onCreate always registers, so the receiver
        // is registered here.
        unregisterReceiver(eventReceiver);
        // Removes the self-reposting notice poll, so no fetch runs after the service is gone.
        mainHandler.removeCallbacksAndMessages(null);
        // Must come before the pool is released, because stopAlarm stops the stream through
        // soundPool.
        stopAlarm();
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        stopForeground(true);


        binderTool.unbindAll();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A connected count is never below zero, so -1 makes the next BLE broadcast rebuild the
        // notification text even if the count is unchanged.
        this.unreadCount = -1;

        // From Android 8 both channels must exist before a notification can be posted on them. A
        // startup notification satisfies startForeground at once, and the call below immediately
        // replaces it under the same id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createImportantChannel();
            createOtherChannel();

            Notification notification = new Notification.Builder(this, NotificationChannels.OTHER_CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.startup_message))
                    .build();

            startForeground(NotificationChannels.FOREGROUND_NOTIFY_ID, notification);

        }
        // The text stays empty until the first BLE broadcast reports a connected count.
        showForegroundNotification("");
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 接收到消息，显示消息并提醒
     */
    private void initReceiver() {

        eventReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                String action = intent.getAction();

                // Online and offline events take the same path. The bean comes from the "data"
                // extra, and a missing extra ends handling.
                if (action.equals("com.EventRaise.abellstar") || action.equals("com.OutLineEventRaise.abellstar")) {
                    final probleEventBean eventBean = (probleEventBean)intent.getSerializableExtra("data");

                    if (eventBean == null) {
                        return;
                    }

                    utilsHelper.writeLog(NotificationService.this, "NotificationService", "收到事件(设备名/发生时间/类型/具体内容)：" + eventBean.getMac() + "/" + eventBean.getEvent_time() + "/" + eventBean.getKind() + "/" + eventBean.getMsg());

                    //本地能查到设备昵称则直接处理，否则等待设备列表同步后再处理

                    String username = "";
                    // The user name comes from the back service first, then from the database's
                    // current user. It can stay "", in which case the nickname lookup runs with an
                    // empty user.
                    if (backService != null) {
                        username = backService.getUserName();
                    }
                    if (username == null || username.equals("")) {
                        userbean user = userDataSource.getCurrentUser();
                        if (user != null) {
                            username = user.getUsername();
                        }
                    }

                    String deviceName = userDataSource.getDeviceName(eventBean.getMac(), username);

                    Log.d("NotificationService", "onReceive: msg:" + eventBean.getMsg());

                    // With a nickname the event is handled at once. Otherwise it waits until
                    // setBleDevices or setOtherDevices supply the names.
                    if (deviceName != null && !deviceName.equals("")) {
                        handleEvent(deviceName, eventBean);
                    } else {
                        //收到后保存，等待收到设备列表后再处理
                        pendingEvents.add(eventBean);
                    }


                } else if (action.equals("com.BLECONNECTSTATEBroadcast.abellstar") || action.equals("com.BLEBroadcast.abellstar")) {

                    //只有当连接数有变化时才去更新
                    if (bleService != null) {
                        // The count is the size of the MAC list reported by the BLE binder; a null
                        // list counts as zero.
                        ArrayList<String> connectedDevices = bleService.getConnectedMacs();
                        int currentCount = 0;
                        if (connectedDevices != null) {
                            currentCount = connectedDevices.size();
                        }
                        Log.d("NotificationService", "onReceive: 更新信息:" + currentCount);
                        if (unreadCount != currentCount) {
                            unreadCount = currentCount;
                            showForegroundNotification(getString(R.string.connectnumber) + currentCount
                            );
                        }
                    }


                } else if (action.equals("com.networkStateChange.abellstar")) {
                    // Only a "type" extra equal to 1 triggers a refresh; a missing extra reads as
                    // -1 and is ignored.
                    int type = intent.getIntExtra("type", -1);
                    if (type == 1) {
                        //网络连接刷新公告
                        binder.refreshNotice();
                    }
                } else if (action.equals("com.backgroundChange.abellstar")) {
                    boolean isBackground = intent.getBooleanExtra("isBackground", false);
                    if (isBackground) {
                        //后台启动
                        long interval = System.currentTimeMillis() - lastNotifyTime;
                        if (interval < 1300) {
                            //接在通知之后
                            playAlarm();
                        }
                    } else {
                        //前台启动
                        stopAlarm();
                    }
                } else if (action.equals(Intent.ACTION_SCREEN_OFF) || action.equals(Intent.ACTION_SCREEN_ON)) {
                    long nowTime = System.currentTimeMillis();
                    // Needs two screen toggles. The earlier toggle must come more than 1500 ms
                    // after the alert, and the later one within 2000 ms of it. With an alert at
                    // 10000, toggles at 12000 and 13500 stop the alarm. A first toggle at 11000
                    // would not count.
                    if (lastScreenTime > lastNotifyTime + 1500 && lastScreenTime != -1 && nowTime - lastScreenTime <= 2000) {
                        //上次切屏晚于通知1.5秒以上，且两次切屏间隔不超过2秒时停止报警
                        stopAlarm();
                    }
                    lastScreenTime = nowTime;
                } else if (action.equals("com.NotificationBeDeleted.abellstar")) {
                    // The "id" extra defaults to -1, so a broadcast without it is ignored. The
                    // deletion of an older alert leaves the alarm running because its id no longer
                    // equals notifyId.
                    int id = intent.getIntExtra("id", -1);
                    if (id > 0) {
                        //如果是当前要取消的通知，停止报警
                        if (id == notifyId) {
                            stopAlarm();
                        }
                    }
                }
            }

        };

        actionFilter = new IntentFilter();
        actionFilter.addAction("com.EventRaise.abellstar");
        actionFilter.addAction("com.BLECONNECTSTATEBroadcast.abellstar");
        actionFilter.addAction("com.BLEBroadcast.abellstar");
        actionFilter.addAction("com.OutLineEventRaise.abellstar");
        actionFilter.addAction("com.ExitLogin.abellstar");
        actionFilter.addAction("com.networkStateChange.abellstar");
        actionFilter.addAction("com.backgroundChange.abellstar");
        actionFilter.addAction(Intent.ACTION_SCREEN_ON);
        actionFilter.addAction(Intent.ACTION_SCREEN_OFF);
        actionFilter.addAction("com.NotificationBeDeleted.abellstar");
        // From Android 13 a runtime receiver must declare whether it is exported.
        // RECEIVER_NOT_EXPORTED keeps the app's own custom actions from being sent by other apps,
        // while system broadcasts such as screen on/off still arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(eventReceiver, actionFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(eventReceiver, actionFilter);
        }
    }



    /**
     * 播放铃声方法
     */

    private long[] vibratePattern = null;

    /**
     * Settings come from the session first. If the session has none, they come from preferences
     * stored under the user name, or a new default bean is created and saved there. Either way the
     * result is cached back into the session. Without a session user, nothing plays.
     */
    private void playAlarm() {

        //先把之前的停掉先
        stopAlarm();

        GeneralSettingBean generalSetting = UserSession.getInstance().getGeneralSetting();

        if (generalSetting == null) {
            if (UserSession.getInstance().getUser() == null) {
                return;
            }
            String username = UserSession.getInstance().getUser().getUsername();

            generalSetting = preferences.getValue(username, GeneralSettingBean.class);
            if (generalSetting == null) {
                //存入本地中
                generalSetting = new GeneralSettingBean(NotificationService.this);
                preferences.putValue(username, generalSetting, GeneralSettingBean.class);
            }

            UserSession.getInstance().setGeneralSetting(generalSetting);
        }


        // A duration setting of 1 loops the sound forever (loop -1) and repeats the vibration
        // pattern from index 0 until stopAlarm. Any other value plays the sound five times (loop 4
        // means four repeats after the first) and runs the 15-second vibration pattern once.
        if (generalSetting.getNotifyAlarmDuration() == 1) {
            alarmStreamId = soundPool.play(alarmSoundId, 1, 1, 0, -1, 1);
            vibrator.vibrate(vibratePattern, 0);
        } else {
            alarmStreamId = soundPool.play(alarmSoundId, 1, 1, 0, 4, 1);
            vibrator.vibrate(vibratePattern, -1);           //后面接的-1代表不循环，接0代表循环
        }

    }

    /**
     * Safe to call repeatedly and before anything has played. Any exception from stopping the
     * stream or the vibrator is printed and swallowed, so callers such as onDestroy continue.
     */
    private void stopAlarm() {
        try {
            if (soundPool != null) {
                soundPool.stop(alarmStreamId); //关闭提示音
            }
            if (vibrator != null) {
                vibrator.cancel(); ///关闭震动提示
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Low importance suits the ongoing status notification, which should not make a sound or pop
     * up.
     */
    private void createOtherChannel() {
        NotificationChannel channel = new NotificationChannel(NotificationChannels.OTHER_CHANNEL_ID, getString(R.string.other_message), NotificationManager.IMPORTANCE_LOW);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * High importance with vibration, lights, badge and Do Not Disturb bypass is meant for alerts.
     * Once a channel exists, the system keeps the user's importance setting, and
     * showAlertNotification reads that setting before it rings.
     */
    private void createImportantChannel() {
        NotificationChannel channel = new NotificationChannel(NotificationChannels.IMPORTANT_CHANNEL_ID, getString(R.string.important_message), NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription(getString(R.string.important_message_descript));
        channel.enableVibration(true);

        channel.enableLights(true);
        channel.setShowBadge(true);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        channel.setBypassDnd(true);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Rebuilt on every call because only the text changes. Request code 0 with FLAG_UPDATE_CURRENT
     * reuses one PendingIntent that opens StartupActivity with "noWaiting".
     */
    private void showForegroundNotification(String connected_text) {
        notifier = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(this, NotificationChannels.OTHER_CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        Intent notificationIntent = new Intent(this, StartupActivity.class).putExtra("noWaiting", true);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(this.getResources().getString(R.string.app_name));
        builder.setContentText(connected_text);
        builder.setTicker(this.getResources().getString(R.string.app_name));
        builder.setOngoing(true);


        ongoingNotification = builder.build();
        notifier.notify(NotificationChannels.FOREGROUND_NOTIFY_ID, ongoingNotification);

        // Re-asserting foreground with the same id keeps the service in the foreground, and the
        // notification then shows the new text.
        startForeground(NotificationChannels.FOREGROUND_NOTIFY_ID, ongoingNotification);
    }

    /**
     * In the foreground, an alert only goes to the sink or the queue, and neither a notification
     * nor a sound is made. In the background, an alert is posted and then rings through playAlarm,
     * unless notifications or the important channel are turned off. The sink receives the MAC as
     * its first argument, not the title.
     */
    private void showAlertNotification(String mac, Context context, String date_time, String text, String title, boolean force) {
        //app不在后台时不弹通知，交给客户端回调处理
        if (!((MyApplication) this.getApplication()).isAppInBackground()) {

            dispatchNotification(mac, date_time, text);

        } else {
            lastNotifyTime = System.currentTimeMillis();
            // Skipping the foreground id keeps an alert from overwriting the ongoing status
            // notification.
            notifyId ++;
            if (notifyId == NotificationChannels.FOREGROUND_NOTIFY_ID) {
                //是前台服务自己的id，跳过
                notifyId ++;
            }
            Intent intent = new Intent(this, StartupActivity.class).putExtra("noWaiting", true).putExtra("notifyId",notifyId);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Using notifyId as the request code gives each alert its own PendingIntent. With a
            // shared request code, FLAG_UPDATE_CURRENT would overwrite the "notifyId" extra of
            // earlier alerts.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            Uri uri = Uri.parse("android.resource://" + this.getPackageName() + "/raw/2131689479");

            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder = new Notification.Builder(this, NotificationChannels.IMPORTANT_CHANNEL_ID);
            } else {
                builder = new Notification.Builder(this);
            }

            // The delete broadcast carries this alert's id, which the receiver compares against
            // notifyId. Request code 0 with FLAG_CANCEL_CURRENT replaces the previous delete
            // PendingIntent each time.
            builder.setSmallIcon(R.mipmap.ic_launcher).setContentTitle(title).setContentText(text)
                    .setContentIntent(pendingIntent)
                    .setNumber(1)
                    .setDeleteIntent(PendingIntent.getBroadcast(this, 0, new Intent("com.NotificationBeDeleted.abellstar").putExtra("id", notifyId), PendingIntent.FLAG_CANCEL_CURRENT))
            ;

            Notification notification = builder.build();
            // From Android 8 these per-notification vibration and light fields are governed by the
            // channel settings. They take effect on older versions.
            notification.defaults |= Notification.DEFAULT_VIBRATE;

            notification.vibrate = new long[]{0, 100, 200, 300};

            notification.defaults |= Notification.DEFAULT_LIGHTS;
            // Green LED blinking 300 ms on and 1000 ms off.
            notification.ledARGB = 0xff00ff00; // 绿色
            notification.ledOnMS = 300; // 亮的时间
            notification.ledOffMS = 1000; // 灭的时间
            //闪灯
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;

            // Insistent repeats the notification sound until it is cancelled or opened. Every call
            // in handleEvent passes force as false.
            if (force && ProcessUtils.isInBackground(context)) {
                //紧急通知持续提醒
                notification.flags |= Notification.FLAG_INSISTENT;
            }

            this.notificationManager.notify(notifyId, notification);

            //根据是否开启通知，决定是否响铃震动
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
            // The notification is still posted above, but with notifications off for the app the
            // alarm is skipped.
            if (!notificationManagerCompat.areNotificationsEnabled()) {
                //没开启通知
                Log.d("NotificationService", "showNotification: 没开通知不响铃");
                return;
            }

            // Before Android 8 there are no channels to check, so the app-wide switch is the only
            // gate.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                //8.0以下没有通知渠道，直接响
                playAlarm();
                return;
            }

            //8.0以上需要通知开启
            NotificationChannel setting = this.notificationManager.getNotificationChannel(NotificationChannels.IMPORTANT_CHANNEL_ID);

            if (setting != null && setting.getImportance() != NotificationManager.IMPORTANCE_NONE) {
                playAlarm();
            } else {
                Log.d("NotificationService", "showNotification: 没开重要通知不响铃");
            }
        }
    }

    /**
     * Formats a message by event kind and raises an alert only when that kind is enabled in the
     * per-MAC settings read from preferences. A default settings bean is used when none is stored.
     * Events older than one hour and kinds other than P, C, NC, L, S and T produce nothing.
     */
    private void handleEvent(String deviceNickName, probleEventBean eventBean) {

        probleSettingBean setting = preferences.getValue(eventBean.getMac(), probleSettingBean.class);
        if (setting == null) {
            setting = new probleSettingBean(eventBean.getMac(), 0, false, 0, 0.0F, 0.0F, 0.0F, 0, 80.0F, 0);
        }

        String date_time = eventBean.getEvent_time();

        //不含日期时
        if (!date_time.contains("-")) {
            //拼接日期
            date_time = new SimpleDateFormat("yyyy-MM-dd ").format(new Date()) + date_time;
        }

        Date date = utils.parseDate(date_time, "yyyy-MM-dd HH:mm:ss");

        Date now = new Date();
        // One hour is 3600000 ms. Older events return here. A time in the future gives a negative
        // interval and passes.
        Long interval = now.getTime() - date.getTime(); //没有超过一小时的，才需要处理
        if (!(interval <= 60*60*1000)) return;


        if (eventBean.getKind().equals("P")) {
            //尿

            try {
                // The message is a JSON string with a "time" key and optional "value" and
                // "fromvalue" keys. A missing "time" throws JSONException, which is printed and
                // drops the event.
                JSONObject msg = new JSONObject(eventBean.getMsg());
                String time = msg.getString("time");

                String msgValue = "";
                String msgFromValue = "";

                // When values are hidden, both stay "" and the formatted text omits the humidity
                // figures. Otherwise each gets a "%RH" suffix, for example "35" becomes "35%RH".
                if (!utilsHelper.isValueHidden()) {
                    if (msg.has("value")) {
                        msgValue = msg.getString("value") + "%RH";
                    }
                    if (msg.has("fromvalue")) {
                        msgFromValue = msg.getString("fromvalue") + "%RH";
                    }
                }

                //不含日期时
                if (!time.contains("-")) {
                    //拼接日期
                    time = new SimpleDateFormat("yyyy-MM-dd ").format(new Date()) + time;
                }

                // Argument order for pee_msg is time, nickname, previous value, new value. The
                // text is built even when the alert for this kind is off.
                String text = String.format(this.getResources().getString(R.string.pee_msg), time,deviceNickName,msgFromValue,msgValue);

                if (setting.isPeeAlert()) {
                    // The alert gets the raw "time" string from the JSON, not the date-completed
                    // one. In the foreground, that raw value is what the sink and queue receive.
                    showAlertNotification(eventBean.getMac(), this, msg.getString("time"), text, deviceNickName + getString(R.string.have_pee), false);
                }
            } catch (JSONException e) {

                e.printStackTrace();
            }


        } else if (eventBean.getKind().equals("C")) {
            try {
                // Same layout as the P branch: "time" is required, and "value" and "fromvalue" are
                // optional.
                JSONObject msg = new JSONObject(eventBean.getMsg());
                String time = msg.getString("time");

                String msgValue = "";
                String msgFromValue = "";
                if (!utilsHelper.isValueHidden()) {
                    if (msg.has("value")) {
                        msgValue = msg.getString("value") + "%RH";
                    }

                    if (msg.has("fromvalue")) {
                        msgFromValue = msg.getString("fromvalue") + "%RH";
                    }

                }


                //不含日期时
                if (!time.contains("-")) {
                    //拼接日期
                    time = new SimpleDateFormat("yyyy-MM-dd ").format(new Date()) + time;
                }

                String text = String.format(this.getResources().getString(R.string.change_msg),time,deviceNickName,msgFromValue,msgValue);

                if (setting.isDiaperChangeAlert()) {
                    showAlertNotification(eventBean.getMac(), this, msg.getString("time"), text, deviceNickName + getString(R.string.hava_change_diapers), false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        } else if (eventBean.getKind().equals("NC")) {

            try {
                JSONObject dataObject = new JSONObject(eventBean.getMsg());
                // Unlike P and C, "nowusage" and "setusage" are read with getString, so when
                // values are shown, a missing key throws and drops the event.
                String time = dataObject.getString("nowtime");

                String setusage = "";
                String nowusage = "";
                if (!utilsHelper.isValueHidden()) {
                    nowusage = dataObject.getString("nowusage") + "%RH";
                    setusage = dataObject.getString("setusage") + "%RH";
                }
                //不含日期时
                if (!time.contains("-")) {
                    //拼接日期
                    time = new SimpleDateFormat("yyyy-MM-dd ").format(new Date()) + time;
                }

                // Argument order for needchange_msg is time, nickname, current usage, set usage.
                String text = String.format(this.getResources().getString(R.string.needchange_msg),time,deviceNickName,nowusage,setusage);

                if (setting.isDiaperReplacementSuggestionAlert()) {
                    showAlertNotification(eventBean.getMac(), this, dataObject.getString("nowtime"), text, deviceNickName + getString(R.string.need_change_diapers), false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (eventBean.getKind().equals("L")) {
            try {
                JSONObject dataObject = new JSONObject(eventBean.getMsg());
                String time = dataObject.getString("time");

                //不含日期时
                if (!time.contains("-")) {
                    //拼接日期
                    time = new SimpleDateFormat("yyyy-MM-dd ").format(new Date()) + time;
                }

                // The "address" value goes into the text as is, after the time and nickname.
                String lat_lng = dataObject.getString("address");
                String text = String.format(this.getResources().getString(R.string.lost_msg),time,deviceNickName,lat_lng);
                if (setting.isAnitLostAlert()) {
                    showAlertNotification(eventBean.getMac(), this, dataObject.getString("time"), text, deviceNickName + getString(R.string.is_far_away), false);
                }
            } catch (JSONException e) {
                // When parsing fails, a generic text is used instead. It is titled with the
                // nickname in quotes and dated with the event's own time, so a malformed
                // lost-device event still raises an alert if that alert is enabled.
                e.printStackTrace();

                //解析失败时使用通用文案
                String text1 = getString(R.string.lost_msg_of_g1);
                if (setting.isAnitLostAlert()) {
                    showAlertNotification(eventBean.getMac(), this, eventBean.getEvent_time(), text1, "\"" + deviceNickName + "\"" + getString(R.string.is_far_away), false);
                }
            }

        } else if (eventBean.getKind().equals("S")) {

            try {

                JSONObject msg = new JSONObject(eventBean.getMsg());
                // Stool events take their time from "createtime" instead of "time".
                String createTime = msg.getString("createtime");
                //不含日期时
                if (!createTime.contains("-")) {
                    //拼接日期
                    createTime = new SimpleDateFormat("yyyy-MM-dd ").format(new Date()) + createTime;
                }
                String text = String.format(this.getResources().getString(R.string.stool_msg),createTime,deviceNickName);
                if (setting.isStoolAlert()) {
                    showAlertNotification(eventBean.getMac(), this, msg.getString("createtime"), text, deviceNickName + getResources().getString(R.string.have_stool), false);
                }
            } catch (JSONException e) {

                e.printStackTrace();
            }
        } else if (eventBean.getKind().equals("T")) {
            try {

                JSONObject msg = new JSONObject(eventBean.getMsg());
                String createTime = msg.getString("time");

                //不含日期时
                if (!createTime.contains("-")) {
                    //拼接日期
                    createTime = new SimpleDateFormat("yyyy-MM-dd ").format(new Date()) + createTime;
                }
                // Odor events carry only a time, so the text has just the time and nickname.
                String text = String.format(this.getResources().getString(R.string.odor_msg),createTime,deviceNickName);

                if (setting.isOdorAlert()) {
                    showAlertNotification(eventBean.getMac(), this, msg.getString("time"), text, deviceNickName + getResources().getString(R.string.have_odor), false);
                }
            } catch (JSONException e) {

                e.printStackTrace();
            }

        }
    }

    /**
     * Foreground delivery. With a sink registered, it gets the MAC, date and text at once. Without
     * one, the date and text are queued until setCallback flushes them.
     */
    private void dispatchNotification(String mac, String date, String msg_text) { //客户端已注册
        if (callback != null) {
            callback.onNotify(mac, date, msg_text);
        } else {        //未注册时暂存消息
            pendingTitles.add(date);
            pendingMessages.add(msg_text);
        }
    }

    /**
     * Returned from onBind to every client. Its methods reach into the service's fields, so device
     * lists, the callback and help data are shared by all clients.
     */
    public class NotificationBinder extends Binder {

        /**
         * Events are collected in removeList and removed after the loop, because removing from
         * pendingEvents while iterating it with for-each would throw
         * ConcurrentModificationException.
         */
        private void processPendingEvents() {
            //匹配到名称的事件要从 等待列表里面删掉
            List<probleEventBean> removeList = new ArrayList<>();

            for (probleEventBean event : pendingEvents) {

                String deviceNickName = null;
                boolean hasFound = false;

                // The BLE map is checked first, so a MAC in both maps takes its nickname from the
                // BLE list. A matched device with an empty nickname falls back to the app name.
                if (bleDeviceMap.containsKey(event.getMac())) {
                    deviceNickName = bleDeviceMap.get(event.getMac()).getNickName();
                    hasFound = true;
                } else if (otherDeviceMap.containsKey(event.getMac())) {
                    deviceNickName = otherDeviceMap.get(event.getMac()).getNickName();
                    hasFound = true;
                }

                if (hasFound) {

                    if (deviceNickName == null || deviceNickName.equals("")) {
                        deviceNickName = getString(R.string.app_name);
                    }

                    handleEvent(deviceNickName, event);
                    removeList.add(event);

                }
            }

            pendingEvents.removeAll(removeList);

            //如果都加载过了，还有剩余的，直接删掉
            if (bleDevicesLoaded && otherDevicesLoaded) {
                pendingEvents.clear();
            }
        }

        /**
         * 设置监听数据的接口
         */
        public void setCallback(NotificationSink callback) {
            NotificationService.this.callback = callback;
            if (callback != null) {
                callback.onPendingFlushed(pendingTitles, pendingMessages);//把暂存的信息传递给客户端
                pendingTitles.clear();            //清空暂存的数据
                pendingMessages.clear();
            }
        }

        /**
         * For each image URL that has a recorded size, the URL is replaced in place with the local
         * file path. For example, a URL ending in "/b.png" becomes the storage dir plus
         * "/help_pic/b.png". Images without a cached size keep their URL, and without a cache or
         * list the list is returned unchanged, possibly null.
         */
        public HelpListBean getHelpList() {

            PicSizeCache picSizeCache = preferences.getValue("helpListPic", PicSizeCache.class);

            if (picSizeCache != null && picSizeCache.getPicSizes() != null && helpList != null && helpList.getHelpItems() != null) {
                Log.d("NotificationService", "getHelpListBean: 不直接返回");
                utils utils = new utils();
                String picPath = utils.getStorageDir(NotificationService.this) + "/help_pic/";
                List<HelpListBean.HelpItemBean> helpItemBeans = new ArrayList<>();

                for (HelpListBean.HelpItemBean item : helpList.getHelpItems()) {
                    if (item.getImage1() != null && picSizeCache.getPicSizes().containsKey(item.getImage1())) {
                        String[] split = item.getImage1().split("/");
                        String fileName = split[split.length - 1];
                        String filePath = picPath + fileName;
                        item.setImage1(filePath);
                        Log.d("NotificationService", "getHelpListBean: 1被替换成" + item.getImage1());
                    }

                    if (item.getImage2() != null && picSizeCache.getPicSizes().containsKey(item.getImage2())) {
                        String[] split = item.getImage2().split("/");
                        String fileName = split[split.length - 1];
                        String filePath = picPath + fileName;
                        item.setImage2(filePath);
                        Log.d("NotificationService", "getHelpListBean: 2被替换成" + item.getImage2());
                    }
                    helpItemBeans.add(item);
                }

                helpList.setHelpItems(helpItemBeans);
            } else {
                Log.d("NotificationService", "getHelpListBean: 直接返回");
            }
            return helpList;
        }

        /**
         * 获取公告内容
         */
        public String getNoticeText() {
            return noticeText;
        }

        /**
         * Returns true when either language is unknown, including before any successful help
         * fetch, so cached help content is treated as stale.
         */
        public boolean isLanguageChanged() {
            //记录的语言与当前不一样或未记录时返回true，本地缓存的内容需要更新
            utils.Language newLang = utilsHelper.getLanguage();
            if (newLang != null && language != null) {
                return !newLang.equals(language);
            }
            return true;
        }


        //刷新公告消息
        public void refreshNotice() {

            remoteDataSource.fetchUpdateNotice(new ServerApi.PasswordCallback() {
                @Override
                public void onResult(boolean success, String password) {
                    if (success && password != null) {
                        if (!noticeText.equals(password)) {
                            noticeText = password;
                            Intent intent = new Intent("com.NoticeChange.abellstar");
                            intent.putExtra("notice", noticeText);
                            sendBroadcast(intent);
                        }
                    }
                }
            });
        }

        //清空暂存的消息
        public void clearPending() {
            // Drops queued foreground alerts without delivering them, keeping the two lists the
            // same length.
            pendingTitles.clear();
            pendingMessages.clear();
        }

        /**
         * First deletes local help pictures whose file name does not appear in any cached URL,
         * then fetches the list. On success it parses and saves it, records the language and
         * starts the picture thread. On failure it falls back to the saved list and reports the
         * server message. The callback receives false with the fail string when the response
         * cannot be parsed.
         */
        public void updateHelpItems(HelpCallback parentCallback) {
            //更新帮助列表
            PicSizeCache picSizeCache = preferences.getValue("helpListPic", PicSizeCache.class);

            utils utils = new utils();
            String picPath = utils.getStorageDir(NotificationService.this) + "/help_pic/";

            if (picSizeCache != null && picSizeCache.getPicSizes() != null) {
                //删除 无效的文件
                Set<String> picSet = picSizeCache.getPicSizes().keySet();

                File file = new File(picPath);
                if (file.exists()) {
                    File[] files = file.listFiles();
                    for (File item : files) {

                        if (item.exists()) {

                            String fileName = item.getName();


                            //包含即保留，不包含即删除
                            boolean hasName = false;
                            // A substring match: a file is kept when its name occurs anywhere in a
                            // cached URL, so "b.png" is kept if a URL ends in "/ab.png".
                            for (String value : picSet) {
                                if (value.contains(fileName)) {
                                    hasName = true;
                                }
                            }

                            if (!hasName) {
                                Log.d("NotificationService", "updateHelpItem: " + item.getName() + "属于无效文件，应予以删除");

                                item.delete();
                            }
                        }
                    }
                }
            }

            remoteDataSource.fetchHelpItems(new ServerApi.RegisterCallback() {
                @Override
                public void onResult(boolean success, String msg) {

                    if (success) {
                        Gson gson = new Gson();
                        try {
                            // Any Gson exception leaves helpList null, which takes the failure
                            // branch below.
                            helpList = gson.fromJson(msg, HelpListBean.class);
                        } catch (Exception e) {
                            helpList = null;
                        }

                        if (helpList != null && helpList.getHelpItems() != null) {
                            language = utilsHelper.getLanguage();

                            // Saved so a later failed fetch can restore the list from preferences.
                            preferences.putValue("helpList", helpList, HelpListBean.class);

                            // The download thread starts after this loop has added all
                            // pictures. A copy-on-write list gives its iteration a snapshot and
                            // never throws.
                            List<String> pictures = new CopyOnWriteArrayList<>();

                            for (HelpListBean.HelpItemBean item : helpList.getHelpItems()) {

                                if (item.getImage1() != null && !item.getImage1().equals("")) {
                                    pictures.add(item.getImage1());
                                }

                                if (item.getImage2() != null && !item.getImage2().equals("")) {
                                    pictures.add(item.getImage2());
                                }

                                // A download thread is created when none exists or the last one
                                // has finished. Later iterations, and calls during a running
                                // download, just log. The continue skips that log on the iteration
                                // that creates the thread.
                                if (picThread == null || picThread.getState() == Thread.State.TERMINATED) {

                                    // For each picture, the thread reads the server's content
                                    // length and compares it with the size cached before this
                                    // fetch. An equal size is recorded without downloading, and
                                    // anything else is downloaded. Sizes go into a fresh map, so
                                    // URLs no longer listed drop out of the stored cache, which is
                                    // rewritten after each recorded entry.
                                    picThread = new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Map<String, Integer> times = new ConcurrentHashMap<>();
                                            PicSizeCache cache = new PicSizeCache();
                                            for (String item : pictures) {
                                                boolean needDownload = false;

                                                int currentDownLoadSize = 0;
                                                try {
                                                    URL url = new URL(item);
                                                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                                                    // getContentLength returns -1 when the server sends
                                                    // no length. A failed request leaves the size at 0.
                                                    // Either value is still compared with the cache and
                                                    // recorded on success.
                                                    currentDownLoadSize = urlConnection.getContentLength();
                                                    if (urlConnection.getResponseCode() >= 400) {
                                                        Log.d("NotificationService", "updateHelpItem: 文件大小获取失败:" + urlConnection.getResponseCode());
                                                    }
                                                    if (currentDownLoadSize <= 0) {
                                                        Log.d("NotificationService", "updateHelpItem: 文件大小获取失败:");
                                                    }
                                                    urlConnection.disconnect();
                                                } catch (Exception e) {
                                                    Log.d("NotificationService", "updateHelpItem: 文件大小获取失败:" + e);
                                                }

                                                int downloadSize = currentDownLoadSize;

                                                // This is the cache read at the start of
                                                // updateHelpItems, captured before the fetch, so it
                                                // reflects the previous run's sizes.
                                                if (picSizeCache != null && picSizeCache.getPicSizes() != null) {
                                                    //先看是否存在
                                                    if (picSizeCache.getPicSizes().containsKey(item)) {

                                                        Log.d("NotificationService", "updateHelpItem: 文件已存在，比较大小:" + downloadSize);

                                                        //比较大小，可能已经不是同一个文件了
                                                        if (downloadSize == picSizeCache.getPicSizes().get(item)) {
                                                            Log.d("NotificationService", "updateHelpItem: 文件大小相同，视为同一个文件，不重新下载");
                                                            times.put(item, downloadSize);
                                                            cache.setPicSizes(times);
                                                            preferences.putValue("helpListPic", cache, PicSizeCache.class);
                                                        } else {
                                                            needDownload = true;
                                                        }
                                                    } else {
                                                        needDownload = true;
                                                    }
                                                } else {
                                                    Log.d("NotificationService", "updateHelpItem: 没有文件被下载过");
                                                    needDownload = true;
                                                }

                                                if (needDownload) {
                                                    File helpPicPath = new File(picPath);
                                                    if (!helpPicPath.exists()) {
                                                        helpPicPath.mkdirs();
                                                    }

                                                    // The local file is named after the last URL path
                                                    // segment, the same rule getHelpList uses to build
                                                    // the local path.
                                                    String[] split = item.split("/");
                                                    String fileName = split[split.length - 1];
                                                    String filePath = picPath + fileName;

                                                    Log.d("NotificationService", "updateHelpItem: filepath: " + filePath);
                                                    try {
                                                        FileDownloader.DownloadListener listener;
                                                        // Only onSuccess records the size. A failed download
                                                        // leaves the URL out of the cache, so the next run
                                                        // downloads it again, and getHelpList keeps serving
                                                        // its remote URL.
                                                        FileDownloader.getInstance().download(item, picPath, fileName, listener = new FileDownloader.DownloadListener() {
                                                            @Override
                                                            public void onSuccess(File file, boolean eof) {
                                                                Log.d("NotificationService", "updateHelpItem: 下载成功: " + item);
                                                                times.put(item, downloadSize);
                                                                cache.setPicSizes(times);
                                                                preferences.putValue("helpListPic", cache, PicSizeCache.class);
                                                            }

                                                            @Override
                                                            public void onProgress(int progress) {
                                                            }

                                                            @Override
                                                            public void onFailure(Exception e) {
                                                            }
                                                        });

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                }
                                            }

                                        }
                                    });

                                    continue;
                                }
                                Log.d("NotificationService", "onGetHelpItems: 下载图片的线程已经在运行");
                            }

                            // start is called only on a thread that was never started. Calling it
                            // on a running or finished thread would throw
                            // IllegalThreadStateException.
                            if (picThread != null && picThread.getState() == Thread.State.NEW) {
                                picThread.start();
                            }

                            // The callback fires once the thread is started, not when the
                            // downloads finish, so the paths getHelpList builds may still point to
                            // missing files.
                            if (parentCallback != null) {
                                parentCallback.onResult(true, "", helpList);
                            }
                        } else {
                            if (parentCallback != null) {
                                parentCallback.onResult(false, getString(R.string.fail), null);
                            }
                        }
                    } else {
                        //取本地缓存
                        if (helpList == null || helpList.getHelpItems() == null) {
                            helpList = preferences.getValue("helpList", HelpListBean.class);
                        }
                        if (parentCallback != null) {
                            parentCallback.onResult(false, msg, null);
                        }
                    }

                }
            });
        }

        /**
         * One field per binder, and onBind always returns the same binder, so at most one picture
         * thread runs at a time.
         */
        private Thread picThread;


        /**
         * Marks the list as loaded even when it is null, clearing the map first, then retries
         * pending events against the new names.
         */
        public void setOtherDevices(List<IPhoneAndDeviceBean> allDevices) {
            otherDevicesLoaded = true;
            otherDeviceMap.clear();
            if (allDevices != null) {
                for (IPhoneAndDeviceBean deviceBean : allDevices) {
                    otherDeviceMap.put(deviceBean.getName(), deviceBean);
                }
            }

            processPendingEvents();
        }

        /**
         * Same as setOtherDevices, for the BLE list. Whichever of the two arrives second lets
         * processPendingEvents drop the events still unmatched.
         */
        public void setBleDevices(List<IPhoneAndDeviceBean> bindDevices) {
            bleDevicesLoaded = true;
            bleDeviceMap.clear();
            if (bindDevices != null) {
                for (IPhoneAndDeviceBean deviceBean : bindDevices) {
                    bleDeviceMap.put(deviceBean.getName(), deviceBean);
                }
            }
            processPendingEvents();
        }

        /**
         * Stored with Gson in preferences under "helpListPic". The map goes from picture URL to
         * recorded content length, serialized under the JSON key "a". Accessors are synchronized
         * because both the download thread and the binder methods read it.
         */
        private class PicSizeCache {
            //保持本地缓存中的原有键名
            @SerializedName("a")
            Map<String, Integer> picSizes;

            public synchronized Map<String, Integer> getPicSizes() {
                return picSizes;
            }

            public synchronized void setPicSizes(Map<String, Integer> picSizes) {
                this.picSizes = picSizes;
            }
        }
    }

    /**
     * The first argument tells success, the second is "" on success or an error message, and the
     * third is the help list, or null on failure.
     */
    public interface HelpCallback {

        void onResult(boolean info, String info1, HelpListBean result);
    }
}
