package com.telrivia.fragment;

import android.content.Context;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivia.adapter.MessageItemListener;
import com.telrivia.adapter.messageAdapter;
import com.telrivia.bean.Interface.IProbleEventBean;

/** The events the tester has confirmed; a tap shows what was recorded for one. */
public class HadConfirmEventFragment extends TesterEventsFragment {
    public interface OnHadConfirmEventListener {
        void onEventConfirmed(String mac, IProbleEventBean event, int accurate, String actualKind, String descript, String videoPath, String diaperBrand);
    }

    private String username, mac;
    private OnHadConfirmEventListener listener;
    private messageAdapter adapter;

    public static HadConfirmEventFragment newInstance(String username, String mac) {
        HadConfirmEventFragment fragment = new HadConfirmEventFragment();
        fragment.username = username;
        fragment.mac = mac;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (OnHadConfirmEventListener) context;
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return adapter = new messageAdapter(getContext(), new MessageItemListener() {
            @Override
            public void onEventClick(IProbleEventBean event) {
                api.configureDevice(username, mac, event.getEvent_time(), (success, message, accurate, actualKind, descript, video, brand,
                                                                            babyName, babySex, babyBirth, ventilateMode) -> {
                    if (success) {
                        listener.onEventConfirmed(mac, event, accurate, actualKind, descript, video, brand);
                    } else if (getContext() != null) {
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onEventLongClick(IProbleEventBean eventBean) {
            }
        });
    }

    @Override
    public void onRefresh() {
        api.loadProblemEvents(username, mac, (success, message, events) -> {
            loaded();
            if (success && events != null) adapter.setData(events);
        });
    }
}
