/*
 * Shows problem events for one device over a day range, combining the local database with the
 * server. loadEvents remembers its parameters, pushes the stored rows to the view, and asks the
 * server for fresh events. A successful reply is inserted into the database, and the same query is
 * read back and pushed again. A broadcast receiver registered in the constructor reruns the
 * remembered query whenever a broadcast event of kind P, C or S arrives. release must be called to
 * unregister it.
 */
package com.telrivia.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.telrivia.bean.Interface.IProbleEventBean;
import com.telrivia.bean.probleEventBean;
import com.telrivia.data.local.DataDao;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.http.HttpModelImpl;
import com.telrivia.http.ServerApi;
import com.telrivia.fragment.callback.ProbleEventListener;
import com.telrivia.presenter.contract.SyncCallback;

import java.util.ArrayList;

public class DataForDayPresenterImpl implements SyncCallback {
    private DataDao repository;
    private Context context;
    private ProbleEventListener view;
    private String requestId;
    private String mac;
    private BroadcastReceiver eventReceiver;
    private IntentFilter eventFilter;
    private String beginDay;
    private String endDay;
    /**
     * Stays false until the first loadEvents, so broadcasts that arrive before any query are
     * ignored.
     */
    private boolean hasQuery;
    private ServerApi api;

    public DataForDayPresenterImpl(Context context, ProbleEventListener view) {
        this.context = context;
        this.view = view;
        repository = new DbModelImpl();
        api = new HttpModelImpl();
        // The receiver listens from construction until release unregisters it. Calling release a
        // second time makes unregisterReceiver throw IllegalArgumentException.
        registerEventReceiver();
    }

    private void registerEventReceiver() {
        eventReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.EventRaise.abellstar")) {
                    probleEventBean bean = (probleEventBean) intent.getSerializableExtra("data");
                    if (bean == null) return;
                    Log.d("DataForDayPresenterImpl", "onReceive: msg:" + bean.getMsg());
                    // These kinds rerun the last query. Before the first loadEvents, requestId,
                    // mac and the days are still null.
                    if (hasQuery && (bean.getKind().equals("P") || bean.getKind().equals("C") || bean.getKind().equals("S"))) {
                        // The parameters are passed back in, and loadEvents stores them again
                        // unchanged.
                        loadEvents(requestId, mac, beginDay, endDay);
                    }
                }
            }
        };
        eventFilter = new IntentFilter();
        eventFilter.addAction("com.EventRaise.abellstar");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the receiver can be flagged as not exported. With RECEIVER_NOT_EXPORTED,
            // only broadcasts sent from this app reach it.
            context.registerReceiver(eventReceiver, eventFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(eventReceiver, eventFilter);
        }
    }

    @Override
    public void loadEvents(String requestId, String mac, String beginDay, String endDay) {
        Log.d("DataForDayPresenterImpl", "LoadProbleEventBean      mac:" + mac);
        Log.d("DataForDayPresenterImpl", "LoadProbleEventBean beginDay:" + beginDay);
        Log.d("DataForDayPresenterImpl", "LoadProbleEventBean   endDay:" + endDay);
        this.requestId = requestId;
        this.mac = mac;
        this.beginDay = beginDay;
        this.endDay = endDay;
        // Set before the server request, so a broadcast that arrives while the request is pending
        // already reruns this query.
        this.hasQuery = true;
        api.loadEvents(beginDay, endDay, mac, new ServerApi.ProblemEventsCallback() {
            @Override
            public void onProblemEvents(boolean success, ArrayList<probleEventBean> events) {
                if (success) {
                    repository.insertEvents(events);
                    // The database is read back with the same device, range and kind arguments as
                    // the first push, so both pushes come from one query. The kinds are joined P,
                    // then C, then S: with 2 P, 1 C and 3 S rows, the view gets 6 items in that
                    // order.
                    ArrayList<IProbleEventBean> list = repository.getEventList(mac, beginDay, endDay, "P");
                    ArrayList<IProbleEventBean> list2 = repository.getEventList(mac, beginDay, endDay, "C");
                    ArrayList<IProbleEventBean> list3 = repository.getEventList(mac, beginDay, endDay, "S");
                    list.addAll(list2);
                    list.addAll(list3);
                    view.onEventsChanged(requestId, list);
                }
            }
        });
        // The stored rows go to the view without waiting for the server. If the server call fails,
        // the view keeps only this list. On success, onEventsChanged is called again with the same
        // requestId.
        ArrayList<IProbleEventBean> list = repository.getEventList(mac, beginDay, endDay, "P");
        ArrayList<IProbleEventBean> list2 = repository.getEventList(mac, beginDay, endDay, "C");
        ArrayList<IProbleEventBean> list3 = repository.getEventList(mac, beginDay, endDay, "S");
        list.addAll(list2);
        list.addAll(list3);
        view.onEventsChanged(requestId, list);
    }

    @Override
    public void release() {
        // After this, broadcasts no longer rerun queries, but a server callback still pending from
        // loadEvents can still reach the view.
        context.unregisterReceiver(eventReceiver);
    }
}
