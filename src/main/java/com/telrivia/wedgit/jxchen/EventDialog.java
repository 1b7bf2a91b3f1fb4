/*
 * Shows a list of title-and-content events in a RecyclerView and empties it when the
 * acknowledgement button is tapped. create() builds the adapter that the add, set and get methods
 * forward to, so it must be called before any of them. Tapping the button clears the adapter and
 * then dismisses.
 */
package com.telrivia.wedgit.jxchen;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrivia.R;
import com.telrivia.adapter.EventDialogAdapter;
import com.telrivia.bean.EventDialogBean;

import java.util.ArrayList;
import java.util.List;

public class EventDialog extends Dialog {
    private EventDialogAdapter adapter;

    @BindView(R.id.notification_message)
    public RecyclerView msgListView;


    public EventDialog(Context context) {
        // Uses the myDialog style instead of the default dialog theme.
        super(context, R.style.myDialog);
    }

    public void addEvent(String title, String content) {
        adapter.addEvent(new EventDialogBean(title, content));
    }

    @Override
    public void create() {
        // Dialog.create() exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.create();
        }
        setContentView(R.layout.dialog_event);
        ButterKnife.bind(this);

        adapter = new EventDialogAdapter();
        msgListView.setAdapter(adapter);
        msgListView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @OnClick(R.id.notification_i_see)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.notification_i_see:
                // Clearing before dismiss means a later show() starts with an empty list unless
                // events are added again.
                adapter.clear();
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Pairs list.get(i) with tips.get(i) as title and content; tips must be at least as long as
     * list, or get throws. Example: list ["A","B"] and tips ["x","y"] give (A,x) and (B,y).
     */
    public void addEvents(List<String> list, List<String> tips) {
        List<EventDialogBean> eventDialogBeans = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            eventDialogBeans.add(new EventDialogBean(list.get(i), tips.get(i)));
        }

        adapter.addEvents(eventDialogBeans);
    }

    /**
     * Calls the same adapter method as addEvents; nothing already in the adapter is cleared here.
     */
    public void setEvents(List<EventDialogBean> eventDialogBeans) {
        adapter.addEvents(eventDialogBeans);
    }

    public List<EventDialogBean> getEvents() {
        return adapter.getEvents();
    }
}
