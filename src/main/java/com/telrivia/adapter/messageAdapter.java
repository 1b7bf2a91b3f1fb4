package com.telrivia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivia.R;
import com.telrivia.bean.Interface.IProbleEventBean;

import java.util.ArrayList;

/**
 * A probe's events, newest as given first: an icon and title by kind (P pee, C diaper change,
 * S stool, T odour, L out of range), the event's message and its time.
 */
public class messageAdapter extends RecyclerView.Adapter<messageAdapter.ViewHolder> {
    private final Context context;
    private final MessageItemListener listener;
    private ArrayList<IProbleEventBean> events = new ArrayList<>();

    public messageAdapter(Context context, MessageItemListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(ArrayList<IProbleEventBean> events) {
        this.events = events;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.message_list_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final IProbleEventBean event = events.get(position);
        int icon = 0, title = 0;
        switch (event.getKind()) {
            case "P": icon = R.drawable.message_pee_remind_icon; title = R.string.peeMessage; break;
            case "C": icon = R.drawable.message_changed_diaper_remind_icon; title = R.string.changeMessage; break;
            case "S": icon = R.drawable.message_icon_bowel_warn; title = R.string.stool_message; break;
            case "T": icon = R.drawable.message_icon_odor; title = R.string.odorMessage; break;
            case "L": icon = R.drawable.notice_icon; title = R.string.lostNewMessage; break;
        }
        holder.kind.setText(title != 0 ? context.getString(title) : event.getKind());
        holder.icon.setImageResource(icon);
        holder.detail.setText(event.getMsg());
        holder.time.setText(event.getEvent_time());
        holder.itemView.setOnClickListener(v -> listener.onEventClick(event));
        holder.itemView.setOnLongClickListener(v -> {
            listener.onEventLongClick(event);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView kind, detail, time;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.imageViewEventType);
            kind = itemView.findViewById(R.id.textViewMessageKind);
            detail = itemView.findViewById(R.id.textViewMessageDetail);
            time = itemView.findViewById(R.id.textViewTime);
            itemView.findViewById(R.id.btn_to_confirm).setVisibility(View.GONE);
        }
    }
}
