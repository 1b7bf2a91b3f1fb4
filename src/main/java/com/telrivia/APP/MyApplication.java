/*
 * Sets up process-wide state when the app starts. It opens the greenDAO database, carrying the
 * last signed-in user across a schema version change, then puts the stored user into the session
 * and starts the background services. It then initialises the map, logging, crash-report, push and
 * email libraries. The object is kept in a static field so other code can reach the DAO session
 * and the lifecycle-derived state through getInstance(). Two activity lifecycle callbacks share
 * this object: one records the most recently started activity, and the other counts started
 * activities and broadcasts when the app moves between foreground and background.
 */
package com.telrivia.APP;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.telrivia.bean.userbean;
import com.telrivia.config.ServerConfig;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.location.LocationService;
import com.telrivia.ble.BluetoothClientHolder;
import com.telrivia.push.PushHelper;
import com.telrivia.service.BLEGatewayService;
import com.telrivia.service.BLEService;
import com.telrivia.service.BackService;
import com.telrivia.service.CheckService;
import com.telrivia.service.MusicVibrateService;
import com.telrivia.service.NotificationService;
import com.telrivia.service.OutLineService;
import com.anye.greendao.gen.DaoMaster;
import com.anye.greendao.gen.DaoSession;
import com.anye.greendao.gen.userbeanDao;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.smailnet.emailkit.EmailKit;
import com.tencent.bugly.crashreport.CrashReport;
import com.tool.LogHelper;

import core.session.UserSession;

import java.util.Date;

public class MyApplication extends Application {
    /**
     * Wall-clock milliseconds recorded at the start of onCreate; getStartTime returns 0 until
     * then.
     */
    private static long startTime;
    public static MyApplication instance;
    /**
     * Filled only by onUpgrade or onDowngrade during getWritableDatabase, then read by
     * initDatabase once the database is open.
     */
    String lastUsername = null;
    String lastPassword = null;
    private DaoSession daoSession;
    private DaoMaster daoMaster;
    private SQLiteDatabase abelldb;
    private DaoMaster.UpgradeOpenHelper updatehelper;
    private ForegroundTracker foregroundTracker;
    /**
     * Number of activities currently between onStart and onStop, kept by ForegroundTracker; 0
     * means no activity is started.
     */
    private int startedActivityCount;
    private Activity topActivity;

    public static MyApplication getInstance() {
        return instance;
    }

    public static long getStartTime() {
        return startTime;
    }

    /**
     * Opens the "abell-db" database and builds the DAO master and session from it. If the helper's
     * upgrade path ran and found a user flagged as last login, that username and password are
     * inserted again as a new row once the database is ready.
     */
    private void initDatabase() {
        Log.d("MyApplication", "setDatabase: GreenDao属性");
        //下面是创建greendao的数据库
        updatehelper = new DaoMaster.UpgradeOpenHelper(this, "abell-db", null) {
            @Override
            public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // A downgrade goes through the same capture-then-upgrade path as an upgrade.
                onUpgrade(db, oldVersion, newVersion);

            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                if (newVersion != oldVersion) {
                    String sql = null;
                    try {
                        // Reads the username and password of the row whose last-login column
                        // equals 1; only the first matching row is kept.
                        sql = "SELECT " + userbeanDao.Properties.Username.columnName +
                                ", " + userbeanDao.Properties.Password.columnName +
                                " FROM USERBEAN WHERE " +
                                userbeanDao.Properties.IsLastLogin.columnName +
                                "=?;";
                        Cursor c = db.rawQuery(sql, new String[]{"1"});
                        if (c.moveToFirst()) {
                            lastUsername = c.getString(0);
                            lastPassword = c.getString(1);
                        }
                        c.close();
                    } catch (Exception e) {
                        Log.d("MyApplication", "onUpgrade: sql不正确:" + sql);
                        e.printStackTrace();
                    }
                } else {
                    Log.d("MyApplication", "onUpgrade: 不升级： " + oldVersion + " == " + newVersion);
                }
                // Runs after the capture so the old rows are read before the helper's own upgrade
                // work touches the schema.
                super.onUpgrade(db, oldVersion, newVersion);
            }
        };
        // getWritableDatabase runs onUpgrade or onDowngrade synchronously when the stored version
        // differs, so lastUsername and lastPassword are set, if at all, before the check below.
        abelldb = updatehelper.getWritableDatabase();//创建一个数据库
        daoMaster = new DaoMaster(abelldb);
        daoSession = daoMaster.newSession();

        // Both values must be non-null; a captured user with a null password is not carried over.
        if (lastUsername != null && lastPassword != null) {
            //如果是获取到原登录用户，那么再插入用户
            userbean userbean = new userbean(
                    null,
                    lastUsername,
                    "",
                    lastPassword,
                    new Date(),
                    true,
                    "",
                    "",
                    ""
            );
            // Only the username and password come from the old row; the other string fields are
            // empty and the date is the moment of insertion.
            daoSession.getUserbeanDao().insert(userbean);
        }

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can be
        // loaded by everything that follows.
        androidx.multidex.MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startTime = System.currentTimeMillis();
        // Assigned before the database, services and libraries are set up, so getInstance()
        // returns this object for anything run later in onCreate.
        instance = this;
        initDatabase();
        // a user saved by an earlier sign-in is the session's from the start
        UserSession.getInstance().setUser(new DbModelImpl().getCurrentUser());

        Log.d("MyApplication", "onCreate: currentProcess:" + android.os.Process.myPid()); //CurrentProcess是当前进程号，而java里Android Application的onCreate()方法代表的是main()方法，onCreate()方法中所在的线程就是当前进程中的主线程。
        Log.d("MyApplication", "onCreate: current Thread:" + android.os.Process.myTid()); //当前线程ID
        initExtras();
        //全局持有一个后台常用服务

        Intent intentBackService = new Intent(this, BackService.class);
        Intent intentBleService = new Intent(this, BLEService.class);
        Intent intentNotificationService = new Intent(this, NotificationService.class);

        // From Android 8.0 (API 26) these three are started as foreground services; each must then
        // call startForeground soon after starting, or the system stops it with an error.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //后台服务以前台服务启动
            startForegroundService(intentBackService);
            startForegroundService(intentBleService);
            startForegroundService(intentNotificationService);

        } else {
            // Below API 26, background services may be started directly.
            startService(intentBackService);
            startService(intentBleService);
            startService(intentNotificationService);
        }

        //离线提醒服务
        Intent intentOL = new Intent(this, OutLineService.class);
        startService(intentOL);

        //位置服务
        Intent intentLoc = new Intent(this, LocationService.class);
        startService(intentLoc);

        Intent intentCheck = new Intent(this, CheckService.class);
        startService(intentCheck);

        //网关服务
        Intent mgate = new Intent(this, BLEGatewayService.class);
        startService(mgate);
        BluetoothClientHolder.getClient();

        //音乐控制服务
        Intent musicService = new Intent(this, MusicVibrateService.class);
        musicService.putExtra("isplay", false);
        startService(musicService);

        //百度地图SDK初始化
        SDKInitializer.initialize(this);
        // Coordinates passed to and from the Baidu map SDK are treated as GCJ-02.
        SDKInitializer.setCoordType(CoordType.GCJ02);


        //开启Logcat日志记录
        if (ServerConfig.isDebug()) {
            // Debug builds use the minimal log setup; all other builds use the full one.
            LogHelper.getInstance().initMinimal(this);
        } else {
            LogHelper.getInstance().init(this);
        }


        //crash error 集成收集bugly
        Log.d("MyApplication", "onCreate: initCrashReport ");
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);

        // Records the most recently started activity for getTopActivity; the other callbacks in
        // this listener do nothing.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                MyApplication.this.topActivity = activity;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });

        // Starts the count at zero before the tracker is registered, so the first activity start
        // brings it to 1 and sends the foreground broadcast.
        this.startedActivityCount = 0;
        registerActivityLifecycleCallbacks(foregroundTracker = new ForegroundTracker());


        PushHelper.getInstance().init(this);

        EmailKit.initialize(this);
    }

    private void initExtras() {
    }

    public Activity getTopActivity() {
        return topActivity;
    }

    /**
     * True whenever no activity is started, which includes the time before the first activity
     * starts.
     */
    public boolean isAppInBackground() {
        return this.startedActivityCount == 0;
    }

    public DaoSession getDaoSession() {

        return daoSession;
    }

    //前后台监听实现
    private class ForegroundTracker implements ActivityLifecycleCallbacks {

        // Will be called when ANY activity goes through onStart()
        public void onActivityStarted(Activity activity) {
            // Counts every activity start. Example: A starts (1, broadcast isBackground=false), B
            // starts over it (2), A stops (1), B stops (0, broadcast isBackground=true).
            startedActivityCount++;
            if (MyApplication.this.startedActivityCount == 1) {
                // Sent as a plain broadcast with action com.backgroundChange.abellstar; receivers
                // read the isBackground extra.
                sendBroadcast(new Intent("com.backgroundChange.abellstar").putExtra("isBackground", false));
            }
            Log.d("MyApplication", "onActivityStarted: " + startedActivityCount);
        }

        //        Will be called when ANY activity goes through onStop()
        public void onActivityStopped(Activity activity) {
            // When one activity replaces another, Android starts the new one before stopping the
            // old one, so the count stays above 0 and no background broadcast is sent.
            startedActivityCount--;
            if (isAppInBackground()) {
                sendBroadcast(new Intent("com.backgroundChange.abellstar").putExtra("isBackground", true));//切换到后台广播
            }
            Log.d("MyApplication", "onActivityStopped: " + startedActivityCount);
        }


        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        public void onActivityResumed(Activity activity) {
        }

        public void onActivityPaused(Activity activity) {
        }


        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }


        public void onActivityDestroyed(Activity activity) {
        }
    }
}
