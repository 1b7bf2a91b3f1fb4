/*
 * Binds probe events to rows that reuse MissEventListAdapter's ViewHolder. Each bind sets the
 * time, a kind label with an icon for the four known kinds, and a sentence built by detail from
 * the event's JSON message and the probe nickname. setData replaces the list. Taps and long
 * presses go to the MessageItemListener. The context must be the hosting Activity, because detail
 * reads the probe from its intent.
 */
package com.telrivia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivia.R;
import com.telrivia.bean.Interface.IPhoneAndDeviceBean;
import com.telrivia.bean.Interface.IProbleEventBean;
import com.tool.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One row per probe event: its kind's icon and name, its message in words and its time. Rows use the
 * message list layout of MissEventListAdapter, whose confirm button and label stay hidden here.
 * Both hosts (the probe's message list and the tester's lists) carry the probe as "PhoneAndDevicesBean".
 */
public class messageAdapter extends RecyclerView.Adapter<MissEventListAdapter.ViewHolder> {
    private final Context context;
    private final MessageItemListener listener;
    /**
     * Never null, since setData swaps a null argument for an empty list.
     */
    private ArrayList<IProbleEventBean> events = new ArrayList<>();

    public messageAdapter(Context context, MessageItemListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(ArrayList<IProbleEventBean> events) {
        this.events = events == null ? new ArrayList<IProbleEventBean>() : events;
        notifyDataSetChanged();
    }

    @Override
    public MissEventListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_list_layout, parent, false);
        return new MissEventListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MissEventListAdapter.ViewHolder holder, int position) {
        final IProbleEventBean event = events.get(position);
        // Holders are recycled, so every bind resets the confirm views rather than relying on the
        // inflated state.
        holder.hadConfirmTv.setVisibility(View.GONE);
        holder.toConfirmBtn.setVisibility(View.GONE);
        holder.textViewMessageDetail.setText(detail(event));
        holder.textViewTime.setText(event.getEvent_time());
        // Kinds without an icon of their own show their code and no icon.
        String kind = event.getKind();
        holder.textViewMessageKind.setText(kind);
        // Clearing first stops a recycled row from keeping the previous event's icon when the kind
        // has none.
        holder.imageViewEventType.setImageDrawable(null);
        if ("P".equals(kind)) {
            holder.imageViewEventType.setImageResource(R.drawable.message_pee_remind_icon);
            holder.textViewMessageKind.setText(R.string.pee_event);
        } else if ("C".equals(kind)) {
            holder.imageViewEventType.setImageResource(R.drawable.message_changed_diaper_remind_icon);
            holder.textViewMessageKind.setText(R.string.change_diaper_event);
        } else if ("S".equals(kind)) {
            holder.imageViewEventType.setImageResource(R.drawable.message_icon_bowel_warn);
            holder.textViewMessageKind.setText(R.string.stool_event);
        } else if ("T".equals(kind)) {
            holder.imageViewEventType.setImageResource(R.drawable.message_icon_odor);
            holder.textViewMessageKind.setText(R.string.odor_event);
        }
        // Listeners are rebound on each bind, so a recycled row reports its current event.
        holder.layout.setOnClickListener(v -> listener.onEventClick(event));
        holder.layout.setOnLongClickListener(v -> {
            listener.onEventLongClick(event);
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
    }

    /** The event in words, as NotificationService words it for its alerts; the raw message where it can't be read. */
    private String detail(IProbleEventBean event) {
        // The cast requires the adapter's context to be an Activity. Without the extra, the name
        // is empty.
        IPhoneAndDeviceBean device = (IPhoneAndDeviceBean) ((Activity) context).getIntent().getSerializableExtra("PhoneAndDevicesBean");
        String name = device == null ? "" : device.getNickName();
        try {
            // A message that isn't JSON, or lacks a key its kind needs, ends in the catch and
            // shows raw.
            JSONObject msg = new JSONObject(event.getMsg());
            // Kinds not listed here fall through and show the raw message.
            switch (event.getKind()) {
                case "P":
                case "C":
                    String from = "", value = "";
                    // When values are hidden, from and value stay empty strings in the sentence.
                    if (!utils.isValueHidden()) {
                        // For example, fromvalue "45" becomes "45%RH".
                        if (msg.has("fromvalue")) from = msg.getString("fromvalue") + "%RH";
                        if (msg.has("value")) value = msg.getString("value") + "%RH";
                    }
                    // P and C share fields and differ only in the format string chosen.
                    return context.getString("P".equals(event.getKind()) ? R.string.pee_msg : R.string.change_msg, msg.getString("time"), name, from, value);
                case "NC":
                    return context.getString(R.string.needchange_msg, msg.getString("nowtime"), name,
                            msg.getString("nowusage") + "%RH", msg.getString("setusage") + "%RH");
                case "L":
                    return context.getString(R.string.lost_msg, msg.getString("time"), name, msg.getString("address"));
                case "S":
                    return context.getString(R.string.stool_msg, msg.getString("createtime"), name);
                case "T":
                    return context.getString(R.string.odor_msg, msg.getString("time"), name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return event.getMsg();
    }

    @Override
    public int getItemCount() {
        return events.size();
    }
}
