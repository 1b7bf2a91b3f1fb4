/*
 * Tracks how long the app stays in the background and watches whether the server host is
 * reachable. A broadcast receiver reacts to background and foreground changes by starting or
 * stopping a main-thread task that raises a "count" value in the "background" preferences every 10
 * minutes. onCreate reads that value once into the count field and then removes it. A separate
 * thread, started from the constructor, pings the server in a loop; on each change of reachability
 * it broadcasts the new state and tells the bound BackService when the network comes back.
 * LocalBinder exposes the saved count and the latest reachability.
 */
package com.telrivia.service;

import android.os.Build;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.telrivia.APP.MyApplication;
import com.telrivia.config.ServerConfig;
import com.tool.ServiceBinderTool;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CheckService extends Service {

    LocalBinder binder = new LocalBinder();


    /**
     * Writes the stored value plus one, with -1 as the default when the key is missing, so the
     * first run after the key was removed stores 0. The task then reposts itself, so a stored
     * value of 3 means it ran four times, at least 30 minutes in the background.
     */
    final Runnable countIncrementTask = new Runnable() {
        @Override
        public void run() {
            int count = preferences.getInt("count", -1);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("count", count + 1);
            editor.apply();
            editor.clear();
            // 继续执行下一个定时任务
            handler.postDelayed(this, 10 * 60 * 1000); // 延迟10分钟执行
        }
    };

    /**
     * Runs for the life of pingThread. Each pass sends four pings and treats any output line
     * containing "ttl" and "=" as a reply. It reports reachable if at least one reply was seen,
     * then waits 10 seconds. An exception during a pass leaves the state unchanged.
     */
    final Runnable pingTask = new Runnable() {
        @Override
        public void run() {
            // 定义循环，每10秒ping一次
            while (true) {
                // 创建一个Process实例
                Process process = null;
                BufferedReader bufferedReader = null;
                try {
                    // 创建ping命令
                    String ping = "ping -c 4 " + ServerConfig.serverHost;
                    Runtime runtime = Runtime.getRuntime();

                    // 执行ping命令
                    process = runtime.exec(ping);

                    // 获取ping命令的输出
                    InputStream inputStream = process.getInputStream();

                    bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    String line;

                    int connectedCount = 0;
                    // 检查ping命令的输出
                    while ((line = bufferedReader.readLine()) != null) {
                        // 如果包含“ttl”和“=”，表示有连接
                        if (line.toLowerCase().contains("ttl") && line.contains("=")) {
                            connectedCount++;
                        }
                    }
                    onNetworkStateChanged(connectedCount > 0);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (process != null) {
                        process.destroy();
                    }
                    // 等待10秒
                    synchronized (this) {
                        try {
                            wait(10000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            // Returning here is what ends the loop when onDestroy interrupts
                            // pingThread during the 10-second wait.
                            return;
                        }
                    }
                }
            }
        }
    };

    final Thread pingThread = new Thread(pingTask);
    /**
     * Starts true, so nothing is broadcast until a pass first finds the host unreachable.
     */
    private volatile boolean networkConnected = true;

    Handler handler;
    SharedPreferences preferences;
    ServiceBinderTool binderTool;

    /**
     * Snapshot of the stored background count taken in onCreate, or -1 when nothing was stored;
     * getCount returns this snapshot, not the live preference.
     */
    int count = -1;

    BackService.BackServiceBinder backService;
    BroadcastReceiver backgroundReceiver;
    IntentFilter backgroundFilter;

    public CheckService() {
        pingThread.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //初始化handler
        handler = new Handler(getMainLooper());
        //绑定服务
        binderTool = new ServiceBinderTool(this);
        binderTool.bindBackService(service -> this.backService = service);

        //初始化后台数据
        preferences = getSharedPreferences("background", MODE_PRIVATE);
        //重新计数在后台停留的时间
        count = preferences.getInt("count", -1);
        // Removing the key after reading it makes the next background period count again from 0.
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("count");
        editor.apply();
        editor.clear();

        registerBackgroundReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(backgroundReceiver);
        binderTool.unbindAll();
        handler.removeCallbacksAndMessages(null);
        pingThread.interrupt();
    }

    private void registerBackgroundReceiver() {
        backgroundReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.backgroundChange.abellstar")) {
                    if (intent.getBooleanExtra("isBackground", false)) {
                        //进入后台
                        handler.post(countIncrementTask);
                    } else {
                        //回到前台
                        if (System.currentTimeMillis() - MyApplication.getStartTime() > 3000) {
                            // Foreground broadcasts that arrive within 3 seconds of the app start
                            // time are ignored, so the count is not cleared then. Later ones stop
                            // the repeating task and drop the stored count.
                            handler.removeCallbacks(countIncrementTask);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.remove("count");
                            editor.apply();
                            editor.clear();
                        }
                    }
                }
            }
        };
        backgroundFilter = new IntentFilter();
        backgroundFilter.addAction("com.backgroundChange.abellstar");
        // From Android 13 a dynamically registered receiver must state whether it is exported;
        // this one is registered as not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(backgroundReceiver, backgroundFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(backgroundReceiver, backgroundFilter);
        }
    }

    /**
     * Called from the ping thread and acts only on a change. It broadcasts type 1 for reachable or
     * 0 for unreachable, and calls onNetworkRestored only on a change to reachable and only once
     * BackService is bound.
     */
    private void onNetworkStateChanged(boolean connected) {
        if (networkConnected != connected) {
            networkConnected = connected;
            Intent intent = new Intent("com.networkStateChange.abellstar");
            intent.putExtra("type", connected ? 1 : 0);
            sendBroadcast(intent);
            if (connected) {
                if (backService != null) {
                    backService.onNetworkRestored();
                }
            }
        }
    }

    public class LocalBinder extends Binder {
        public int getCount() {
            return count;
        }

        public boolean isConnected() {
            return networkConnected;
        }

    }

}
