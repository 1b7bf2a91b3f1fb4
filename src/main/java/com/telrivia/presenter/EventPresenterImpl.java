/*
 * Loads problem events for one device and time range, merging a server fetch into the local store
 * and pushing a filtered list to the view on the main thread. loadEvents records the query and
 * shows what the store already holds at once. It shows the list again once the server reply has
 * been inserted. A broadcast receiver registered in the constructor repeats the last query when an
 * event of kind P, C or S arrives, but only after loadEvents has run once. release unregisters
 * that receiver and drops pending posts.
 */
package com.telrivia.presenter;

import android.os.Build;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import com.telrivia.bean.Interface.IProbleEventBean;
import com.telrivia.bean.probleEventBean;
import com.telrivia.http.HttpModelImpl;
import com.telrivia.http.ServerApi;
import com.telrivia.data.local.DataDao;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.fragment.callback.ProbleEventListView;
import com.telrivia.presenter.contract.ProgressCallback;

import java.util.ArrayList;

public class EventPresenterImpl implements ProgressCallback {
    private static final String TAG = "DataForDayPresenterImpl";
    private ProbleEventListView view;
    private Context context;
    private DataDao eventStore;
    private BroadcastReceiver eventReceiver;
    private IntentFilter eventFilter;
    private ServerApi cloudApi;
    /**
     * Parameters of the last loadEvents call; the receiver reuses them to refresh the same query.
     */
    private String requestId;
    private String mac;
    private String startTime;
    private String endTime;
    /**
     * Stays false until loadEvents runs, so broadcasts arriving before the first query do not
     * start a reload with unset parameters.
     */
    private boolean hasQuery;
    /**
     * Bound to the main looper, so view updates posted from the network callback run on the UI
     * thread.
     */
    private Handler handler;

    public EventPresenterImpl(Context context, ProbleEventListView view) {
        this.context = context;
        this.view = view;
        eventStore = new DbModelImpl();
        cloudApi=new HttpModelImpl();
        registerEventReceiver();
        handler=new Handler(context.getMainLooper());
    }

    private void registerEventReceiver() {
        eventReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.EventRaise.abellstar")) {
                    probleEventBean bean=(probleEventBean) intent.getSerializableExtra("data");
                    if(bean==null)
                        return;
                    Log.d(TAG, "onReceive: msg:"+bean.getMsg());
                    // Only kinds P, C and S lead to a reload; these are the three kinds getEvents
                    // reads from the store.
                    if(hasQuery&&(bean.getKind().equals("P")||bean.getKind().equals("C")||bean.getKind().equals("S")))
                        loadEvents(requestId,mac, startTime,endTime);
                }
            }
        };
        eventFilter = new IntentFilter();
        eventFilter.addAction("com.EventRaise.abellstar");
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps do
        // not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(eventReceiver, eventFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(eventReceiver, eventFilter);
        }
    }

    /**
     * Starts from the P rows and clears them if pee is hidden, then appends the C and S rows when
     * their toggles are on. For example, with only stool shown the result holds just the S rows.
     */
    public ArrayList<IProbleEventBean> getEvents() {
        ArrayList<IProbleEventBean> sourceList = eventStore.getEventList(mac,startTime, endTime,"P");

        ArrayList<IProbleEventBean> appLeaveList = eventStore.getEventList(mac,startTime, endTime,"C");
        ArrayList<IProbleEventBean> errorList=eventStore.getEventList(mac,startTime, endTime,"S");
        if (!view.isPeeShown())
            sourceList.clear();
        if (view.isDiaperShown())
            sourceList.addAll(appLeaveList);
        if(view.isStoolShown())
            sourceList.addAll(errorList);
        return sourceList;
    }

    private void showEvents(String requestId,ArrayList<IProbleEventBean> sortedList) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                view.showEventList(requestId,sortedList);
            }
        });
    }

    @Override
    public void loadEvents(String requestId,String mac, String startRange, String endRange) {
        this.requestId=requestId;
        this.mac=mac;
        this.startTime=startRange;
        this.endTime=endRange;
        hasQuery=true;
        // The server reply arrives later. On success the beans are stored and the merged list is
        // shown again under this call's requestId. On failure the cached list stays on screen.
        cloudApi.loadEvents(startRange, endRange, mac, new ServerApi.ProblemEventsCallback() {
            @Override
            public void onProblemEvents(boolean success, ArrayList<probleEventBean> beans) {
                if (success) {
                    eventStore.insertEvents(beans);
                    showEvents(requestId,getEvents());
                }
            }
        });
        // Shows the cached rows immediately, before the server answers.
        showEvents(requestId,getEvents());
    }

    @Override
    public void release() {
        // unregisterReceiver throws if the receiver is no longer registered, so release must run
        // only once per instance.
        context.unregisterReceiver(eventReceiver);
        handler.removeCallbacksAndMessages(null);
    }
}
