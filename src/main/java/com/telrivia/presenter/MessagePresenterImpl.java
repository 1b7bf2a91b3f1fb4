/*
 * Shows the stored problem events for one device and reloads them when a
 * "com.EventRaise.abellstar" broadcast arrives. pendingTarget holds the mac to reload: it is set
 * from the constructor and again by each onDeviceClick, and an empty mac skips the reload. The
 * receiver is registered in the constructor and unregistered in showLoading, which also clears the
 * handler, so showLoading acts as teardown; a second call would try to unregister a receiver that
 * is no longer registered. showToast marks a device's events read on a new thread.
 */
package com.telrivia.presenter;

import android.os.Build;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import com.telrivia.activity.view.ProblemEventView;
import com.telrivia.http.HttpModelImpl;
import com.telrivia.data.local.DataDao;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.presenter.contract.DeviceListCallback;

public class MessagePresenterImpl implements DeviceListCallback
{
    ProblemEventView view;
    Context context;
    Handler handler ;
    private DataDao messageStore;
    private  BroadcastReceiver receiver;
    private String pendingTarget = "";
    private IntentFilter intentFilter;

    /**
     * Registers the receiver straight away, so the context must remain valid until showLoading
     * unregisters it.
     */
    public MessagePresenterImpl(Context context, ProblemEventView view,String mac)
    {
        this.context = context;
        this.view = view;
        pendingTarget = mac;
        handler = new Handler(context.getMainLooper());
        new HttpModelImpl();
        messageStore = new DbModelImpl();
        registerReceiver();
    }


    @Override
    protected void finalize() throws Throwable {

        super.finalize();
    }

    private void registerReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.EventRaise.abellstar")) {
                    if ( !pendingTarget.equals("")) {
                        onDeviceClick(pendingTarget);
                    }
                }
            }
        };

        intentFilter = new IntentFilter();
        intentFilter.addAction("com.EventRaise.abellstar");
        // From API 33 the receiver is registered as not exported, so it only gets broadcasts sent
        // by this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * Despite its name this method does no loading: it unregisters the broadcast receiver and
     * drops every pending handler message.
     */
    @Override
    public void showLoading()
    {
        if (context != null )
        {
            context.unregisterReceiver(receiver);
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void showToast(final String mac)
    {
        // Marks the events read off the calling thread. Nothing reports when it has finished.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d("MessagePresenterImpl", "run: 清空未读消息");
                messageStore.markEventsRead(mac);
                Log.d("MessagePresenterImpl", "run: 清空未读消息结束");
            }
        }).start();
    }

    /**
     * Reads events from the store on the calling thread; when triggered by a broadcast, that is
     * the thread running onReceive.
     */
    @Override
    public void onDeviceClick(String mac)
    {
        pendingTarget = mac;
        view.showProblemEvents(messageStore.getEvents(mac));
    }
}
