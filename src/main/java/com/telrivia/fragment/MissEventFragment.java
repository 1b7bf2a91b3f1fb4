/*
 * Shows one user and device's missed-event reports in a swipe-to-refresh list filled by
 * HttpModelImpl.loadMissingEvents. A tap passes the bean straight to the host. A long press opens
 * the host activity's confirm dialog; on OK the report is deleted by mac and event time, and the
 * list is reloaded. Server replies are posted to swipeRefreshLayout, so the adapter is updated on
 * the UI thread.
 */
package com.telrivia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrivia.R;
import com.telrivia.activity.BaseActivity;
import com.telrivia.activity.view.BaseDeviceView;
import com.telrivia.adapter.MissEventListAdapter;
import com.telrivia.bean.MissingEventBean;
import com.telrivia.http.HttpModelImpl;

/**
 * The events the tester reported as missed by the probe. A tap hands one to the host to show; a
 * long press offers to delete it.
 */
public class MissEventFragment extends SwipeRefreshFragment {
    private String username;
    private String mac;
    private MissEventListAdapter adapter;
    private OnMissEventListener listener;

    public interface OnMissEventListener {
        void onMissingEventSelected(MissingEventBean event);
    }

    public static MissEventFragment newInstance(String username, String mac) {
        MissEventFragment fragment = new MissEventFragment();
        Bundle args = new Bundle();
        args.putString("username", username);
        args.putString("mac", mac);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnMissEventListener, or this cast throws
        // ClassCastException.
        listener = (OnMissEventListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_list, container, false);
        // Requires an instance made by newInstance; with no arguments bundle this line throws.
        username = getArguments().getString("username");
        mac = getArguments().getString("mac");
        adapter = new MissEventListAdapter(getContext(), new MissEventListAdapter.OnEventActionListener() {
            @Override
            public void onEventLongPress(MissingEventBean bean) {
                askDelete(bean);
            }

            @Override
            public void onEventClick(MissingEventBean bean) {
                listener.onMissingEventSelected(bean);
            }
        });
        RecyclerView list = view.findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this::resetRefresh);
        resetRefresh();
        return view;
    }

    private void askDelete(final MissingEventBean bean) {
        // The dialog comes from BaseActivity; in any other host a long press does nothing.
        if (!(getContext() instanceof BaseActivity)) return;
        ((BaseActivity) getContext()).showConfirmDialog(null, getString(R.string.request_delete_missing_event), getString(R.string.ok), getString(R.string.cancel), new BaseDeviceView.DialogCallback() {
            @Override
            public void onConfirm() {
                // success and message are ignored, so the list reloads after every delete and the
                // reload shows whether the entry is gone.
                new HttpModelImpl().deleteMissingEvent(mac, bean.getEvent_time(), (success, message) -> swipeRefreshLayout.post(() -> resetRefresh()));
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void resetRefresh() {
        // Before the view exists the layout is null and a refresh does nothing.
        if (swipeRefreshLayout == null) return;
        swipeRefreshLayout.setRefreshing(true);
        new HttpModelImpl().loadMissingEvents(username, mac, (success, message, events) -> swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(false);
            // A failed load stops the spinner and keeps the events already shown.
            if (success) adapter.setEvents(events);
        }));
    }
}
