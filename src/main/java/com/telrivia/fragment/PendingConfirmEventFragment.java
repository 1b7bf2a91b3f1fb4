/*
 * Loads the device's test events between a fixed start time and the current moment and keeps only
 * kind "S". Each refresh, including the one started when the view is created, replaces the list
 * with that filtered result. The mac is read from the arguments that newInstance sets.
 */
package com.telrivia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telrivia.R;
import com.telrivia.adapter.MessageItemListener;
import com.telrivia.adapter.messageAdapter;
import com.telrivia.bean.Interface.IProbleEventBean;
import com.telrivia.http.HttpModelImpl;
import com.tool.utils;

import java.util.ArrayList;

/**
 * The tester's poop events that still wait for confirmation: the probe's test events of kind "S"
 * from the tester programme's start until now, as the dashboard's tester prompt counts them. A tap
 * hands the event to the host to confirm.
 */
public class PendingConfirmEventFragment extends SwipeRefreshFragment {
    private String mac;
    private messageAdapter adapter;
    private OnPendingConfirmEventListener listener;

    public interface OnPendingConfirmEventListener {
        void onEventSelected(IProbleEventBean event);
    }

    public static PendingConfirmEventFragment newInstance(String mac) {
        PendingConfirmEventFragment fragment = new PendingConfirmEventFragment();
        Bundle args = new Bundle();
        args.putString("mac", mac);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnPendingConfirmEventListener, or this cast throws
        // ClassCastException.
        listener = (OnPendingConfirmEventListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_list, container, false);
        // Requires an instance made by newInstance; with no arguments bundle this line throws.
        mac = getArguments().getString("mac");
        adapter = new messageAdapter(getContext(), new MessageItemListener() {
            @Override
            public void onEventClick(IProbleEventBean eventBean) {
                listener.onEventSelected(eventBean);
            }

            @Override
            public void onEventLongClick(IProbleEventBean eventBean) {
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

    @Override
    public void resetRefresh() {
        if (swipeRefreshLayout == null) return;
        swipeRefreshLayout.setRefreshing(true);
        // The end bound is read from the phone clock on every refresh, in the same yyyy-MM-dd
        // HH:mm:ss form as the start bound, so later refreshes also take in newer events.
        new HttpModelImpl().loadTestEvents("2018-12-31 23:59:59", new utils().getCurrentTime("yyyy-MM-dd HH:mm:ss"), mac,
                (success, message, events) -> swipeRefreshLayout.post(() -> {
                    swipeRefreshLayout.setRefreshing(false);
                    // On failure the spinner stops and the old list stays; on success even an
                    // empty filtered list replaces it.
                    if (!success) return;
                    ArrayList<IProbleEventBean> pending = new ArrayList<>();
                    for (IProbleEventBean event : events) {
                        // With the constant first, a null kind is skipped instead of throwing; the
                        // match is exact, so "s" or "S " is not kept.
                        if ("S".equals(event.getKind())) pending.add(event);
                    }
                    adapter.setData(pending);
                }));
    }
}
