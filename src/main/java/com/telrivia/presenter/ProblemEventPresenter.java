/*
 * Keeps a view's list of problem events for one device and day range up to date, using a local
 * store and the server. loadEvents saves its arguments and reports the events the store already
 * holds. It also starts a server fetch: on success the result is written to the store, read back
 * and reported again, so one request can produce two onEventsLoaded calls. A broadcast receiver
 * registered in the constructor repeats the last query when a P, C or S event arrives, and release
 * unregisters it. Each report lists P events first, then C, then S.
 */
package com.telrivia.presenter;

import android.os.Build;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.telrivia.bean.Interface.IProbleEventBean;
import com.telrivia.bean.probleEventBean;
import com.telrivia.http.HttpModelImpl;
import com.telrivia.http.ServerApi;
import com.telrivia.data.local.DataDao;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.fragment.callback.ProbleEventCallback;
import com.telrivia.presenter.contract.ConnectionCallback;

import java.util.ArrayList;

public class ProblemEventPresenter implements ConnectionCallback{
    private BroadcastReceiver eventReceiver;
    private IntentFilter eventFilter;
    private Context context;
    private ProbleEventCallback view;
    private DataDao store;
    private ServerApi model;
    /**
     * Arguments of the last loadEvents call, which the receiver uses to repeat the query.
     */
    private String requestId;
    private String mac;
    private String beginDay;
    private String endDay;
    /**
     * Set by the first loadEvents call; until then, broadcasts trigger no reload.
     */
    private boolean queried;


    public ProblemEventPresenter(Context context, ProbleEventCallback view) {
        this.context = context;
        this.view = view;
        this.store = new DbModelImpl();
        this.model = new HttpModelImpl();
        registerEventReceiver();
    }

    /**
     * Registered in the constructor and unregistered only in release. A second release
     * does nothing, because the receiver is no longer registered.
     */
    private void registerEventReceiver() {
        eventReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.EventRaise.abellstar")) {
                   probleEventBean bean = (probleEventBean) intent.getSerializableExtra("data");
                    if(bean==null){
                        return;
                    }

                    Log.d("DataForDayPresenterImpl", "onReceive: msg:" + bean.getMsg());
                    // Repeats the last query with its stored arguments. Before the first
                    // loadEvents call, these are all still null, so nothing is repeated.
                    if(queried && (bean.getKind().equals("P") || bean.getKind().equals("C") || bean.getKind().equals("S"))){
                        //P、C、S 类事件到来时按上次的条件重新加载
                        loadEvents(requestId,mac,beginDay,endDay);
                    }


                }
            }
        };
        eventFilter = new IntentFilter();
        eventFilter.addAction("com.EventRaise.abellstar");
        // From Android 13 the receiver is registered as not exported, so broadcasts from other
        // apps are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(eventReceiver, eventFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(eventReceiver, eventFilter);
        }
    }
    @Override
    public void loadEvents(String requestId, final String mac,final String beginDay,final String endDay) {
        Log.d("DataForDayPresenterImpl", "LoadProbleEventBean      mac:" + mac);
        Log.d("DataForDayPresenterImpl", "LoadProbleEventBean beginDay:" + beginDay);
        Log.d("DataForDayPresenterImpl", "LoadProbleEventBean   endDay:" + endDay);
        this.requestId =requestId;
        this.mac = mac;
        this.beginDay =beginDay;
        this.endDay =endDay;
        this.queried = true;
        model.loadEvents(beginDay, endDay, mac, new ServerApi.ProblemEventsCallback() {
            @Override
            public void onProblemEvents(boolean stat, ArrayList<probleEventBean> list) {
                // On failure nothing more is reported; the view keeps the cached list sent below.
                if (stat) {
                    store.insertEvents(list);
                    ArrayList<IProbleEventBean> eventsP = store.getEventList(mac, beginDay, endDay, "P");
                    ArrayList<IProbleEventBean> eventsC = store.getEventList(mac, beginDay, endDay, "C");
                    ArrayList<IProbleEventBean> eventsS = store.getEventList(mac, beginDay, endDay, "S");
                    // The C and S lists are appended to the P list. For example, 2 P, 1 C and 3 S
                    // events give one list of 6 in that order.
                    eventsP.addAll(eventsC);
                    eventsP.addAll(eventsS);
                    view.onEventsLoaded(requestId, eventsP);
                }
            }
        });

        //focused存放按mac和日期查询到的事件
        ArrayList<IProbleEventBean> focused = store.getEventList(mac, beginDay, endDay, "P");
        ArrayList<IProbleEventBean> extraFocuseList  = store.getEventList(mac, beginDay, endDay, "C");
        ArrayList<IProbleEventBean> extraFocuseList2 = store.getEventList(mac, beginDay, endDay, "S");
        focused.addAll(extraFocuseList);
        focused.addAll(extraFocuseList2);
        view.onEventsLoaded(requestId, focused);
    }

    @Override
    public void release() {
        if (eventReceiver != null) {
            context.unregisterReceiver(eventReceiver);
            eventReceiver = null;
        }
    }


}
