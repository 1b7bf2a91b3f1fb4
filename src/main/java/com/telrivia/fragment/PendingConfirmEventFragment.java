package com.telrivia.fragment;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivia.adapter.MessageItemListener;
import com.telrivia.adapter.messageAdapter;
import com.telrivia.bean.Interface.IProbleEventBean;
import com.tool.utils;

/** The probe's test events that the tester has still to confirm; a tap opens the confirmation. */
public class PendingConfirmEventFragment extends TesterEventsFragment {
    public interface OnPendingConfirmEventListener {
        void onEventSelected(IProbleEventBean event);
    }

    private String mac;
    private OnPendingConfirmEventListener listener;
    private messageAdapter adapter;

    public static PendingConfirmEventFragment newInstance(String mac) {
        PendingConfirmEventFragment fragment = new PendingConfirmEventFragment();
        fragment.mac = mac;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (OnPendingConfirmEventListener) context;
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return adapter = new messageAdapter(getContext(), new MessageItemListener() {
            @Override
            public void onEventClick(IProbleEventBean eventBean) {
                listener.onEventSelected(eventBean);
            }

            @Override
            public void onEventLongClick(IProbleEventBean eventBean) {
            }
        });
    }

    @Override
    public void onRefresh() {
        api.loadRecords("2018-12-31 23:59:59", new utils().getCurrentTime("yyyy-MM-dd HH:mm:ss"), mac, (success, message, events) -> {
            loaded();
            if (success && events != null) adapter.setData(events);
        });
    }
}
