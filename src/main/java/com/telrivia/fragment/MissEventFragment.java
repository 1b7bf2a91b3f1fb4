package com.telrivia.fragment;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.telrivia.R;
import com.telrivia.adapter.MissEventListAdapter;
import com.telrivia.bean.MissingEventBean;

/** The events the tester reported as missed; a tap shows one, a long press offers to delete it. */
public class MissEventFragment extends TesterEventsFragment {
    public interface OnMissEventListener {
        void onMissingEventSelected(MissingEventBean event);
    }

    private String username, mac;
    private OnMissEventListener listener;
    private MissEventListAdapter adapter;

    public static MissEventFragment newInstance(String username, String mac) {
        MissEventFragment fragment = new MissEventFragment();
        fragment.username = username;
        fragment.mac = mac;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (OnMissEventListener) context;
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return adapter = new MissEventListAdapter(getContext(), new MissEventListAdapter.OnEventActionListener() {
            @Override
            public void onEventClick(MissingEventBean bean) {
                listener.onMissingEventSelected(bean);
            }

            @Override
            public void onEventLongPress(MissingEventBean bean) {
                new AlertDialog.Builder(getContext()).setMessage(R.string.sure_delete)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.delete, (dialog, which) ->
                                api.deleteItem(mac, bean.getEvent_time(), (success, id) -> resetRefresh()))
                        .show();
            }
        });
    }

    @Override
    public void onRefresh() {
        api.loadMissingEvents(username, mac, (success, userId, events) -> {
            loaded();
            if (success && events != null) adapter.setEvents(events);
        });
    }
}
