/*
 * Keeps a list of events shown newest first. Each add re-sorts the whole list by time, descending,
 * and redraws. Each row shows a 1-based index and the event message. getEvents returns the
 * adapter's own list object, and clear empties it without redrawing.
 */
package com.telrivia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivia.R;
import com.telrivia.bean.EventDialogBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EventDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<EventDialogBean> events = new ArrayList<>();

    /**
     * 将事件排序为 时间从新到旧
     */
    private void sortEvents () {
        // Comparing o2 with o1 sorts in descending order: times 100, 300 and 200 end up as 300,
        // 200, 100. Collections.sort is stable, so events with equal times keep their insertion
        // order. A null element compares as equal.
        Collections.sort(events, new Comparator<EventDialogBean>() {
            @Override
            public int compare(EventDialogBean o1, EventDialogBean o2) {
                if (o1 != null && o2 != null) {
                    return Long.compare(o2.getTime(), o1.getTime());
                } else {
                    return 0;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (events != null) {
            return events.size();
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 实例化展示的view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_list_in_dialog_event, parent, false);
        // 实例化viewholder
        EventViewHolder eventViewHolder = new EventViewHolder(v);
        return eventViewHolder;
    }

    /**
     * 清空列表
     */
    public void clear () {
        // No notifyDataSetChanged here, so the rows on screen stay unchanged until the next
        // redraw.
        events.clear();
    }

    public List<EventDialogBean> getEvents () {
        return events;
    }

    /**
     * 添加单个事件
     */
    public void addEvent (EventDialogBean event) {
        if (event == null)
            return;

        events.add(event);
        sortEvents();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EventViewHolder eventViewHolder = (EventViewHolder)holder;
        // Position 0 shows "1".
        eventViewHolder.indexText.setText(position + 1 + "");
        eventViewHolder.contentText.setText(events.get(position).getMsg());
    }

    /**
     * 批量添加事件
     */
    public void addEvents (List<EventDialogBean> events) {
        // A null list is ignored. Otherwise every element is appended before one sort and one
        // redraw.
        if (events == null) {
            return;
        }

        this.events.addAll(events);
        sortEvents();
        notifyDataSetChanged();
    }

    // --------- ViewHolder ----------
    public class EventViewHolder extends RecyclerView.ViewHolder {
        public TextView indexText;
        public TextView contentText;
        public EventViewHolder(View itemView) {
            super(itemView);
            indexText = itemView.findViewById(R.id.tv_no);
            contentText = itemView.findViewById(R.id.tv_content);
        }
    }
}
