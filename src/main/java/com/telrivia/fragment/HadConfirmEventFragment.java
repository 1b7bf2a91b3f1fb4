/*
 * Lists one user and device's confirmed events in a swipe-to-refresh RecyclerView. Username and
 * mac come from the arguments set by newInstance and are read in onCreateView, which also starts
 * the first load. The list load and the per-event detail fetch both answer through HttpModelImpl
 * callbacks that post back through swipeRefreshLayout, so the adapter and the host are reached on
 * the UI thread. A successful fetch passes the event and its stored answers to the host; a failed
 * one toasts the server's message.
 */
package com.telrivia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrivia.R;
import com.telrivia.adapter.MessageItemListener;
import com.telrivia.adapter.messageAdapter;
import com.telrivia.bean.Interface.IProbleEventBean;
import com.telrivia.http.HttpModelImpl;

/**
 * The events the tester has confirmed. A tap fetches what was recorded for the event (accuracy,
 * the actual kind, description, video and diaper brand) and hands it to the host to show.
 */
public class HadConfirmEventFragment extends SwipeRefreshFragment {
    private String username;
    private String mac;
    private messageAdapter adapter;
    private OnHadConfirmEventListener listener;

    public interface OnHadConfirmEventListener {
        void onEventConfirmed(String mac, IProbleEventBean event, int accurate, String actualKind, String descript, String videoPath, String diaperBrand);
    }

    public static HadConfirmEventFragment newInstance(String username, String mac) {
        HadConfirmEventFragment fragment = new HadConfirmEventFragment();
        Bundle args = new Bundle();
        args.putString("username", username);
        args.putString("mac", mac);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnHadConfirmEventListener, or this cast throws
        // ClassCastException.
        listener = (OnHadConfirmEventListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_list, container, false);
        // Requires an instance made by newInstance; with no arguments bundle getArguments() is
        // null and this line throws.
        username = getArguments().getString("username");
        mac = getArguments().getString("mac");
        adapter = new messageAdapter(getContext(), new MessageItemListener() {
            @Override
            public void onEventClick(IProbleEventBean eventBean) {
                showConfirmation(eventBean);
            }

            @Override
            public void onEventLongClick(IProbleEventBean eventBean) {
            }
        });
        RecyclerView list = view.findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        // swipeRefreshLayout is inherited from SwipeRefreshFragment and must be set before
        // resetRefresh, which does nothing while it is null.
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this::resetRefresh);
        resetRefresh();
        return view;
    }

    private void showConfirmation(final IProbleEventBean event) {
        new HttpModelImpl().fetchConfirmEventInfo(username, mac, event.getEvent_time(),
                (success, message, accurate, actualKind, descript, video, brand, babyName, babySex, babyBorn, ventilateMode) -> swipeRefreshLayout.post(() -> {
                    if (success) {
                        listener.onEventConfirmed(mac, event, accurate, actualKind, descript, video, brand);
                    } else if (getContext() != null) {
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    @Override
    public void resetRefresh() {
        // Before onCreateView has run the layout is null, so a refresh asked for then does
        // nothing.
        if (swipeRefreshLayout == null) return;
        swipeRefreshLayout.setRefreshing(true);
        new HttpModelImpl().loadConfirmedEvents(username, mac, (success, message, events) -> swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(false);
            // On failure the spinner stops and the events already shown stay.
            if (success) adapter.setData(events);
        }));
    }
}
