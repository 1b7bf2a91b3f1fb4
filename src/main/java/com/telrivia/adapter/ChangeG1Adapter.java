/*
 * RecyclerView adapter listing G1 devices for the user to switch between. setG1List and
 * setSelectedMac only store values; the rows change on the next bind. Each bind shows the name, a
 * Wi-Fi icon from the online count, and either the selected look or a visible switch button for a
 * device whose mac differs from selectedMac. A tap on that button sends the row's mac to
 * OnSwitchListener.
 */
package com.telrivia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrivia.R;
import com.telrivia.bean.G1Bean;

import java.util.List;

/**
 * Declared with the raw ViewHolder type, so onBindViewHolder must cast to this adapter's own
 * ViewHolder.
 */
public class ChangeG1Adapter extends RecyclerView.Adapter {
    List<G1Bean> g1List;
    Context context;
    /**
     * Compared with each device's mac on bind; null marks no row as selected, so every row shows
     * its switch button.
     */
    String selectedMac;

    public List<G1Bean> getG1List() {
        return g1List;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Context is taken from the parent here, so it stays null until the first row is created.
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_change_g1, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as zero rows instead of failing.
        return g1List == null ? 0 : g1List.size();
    }

    OnSwitchListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        ViewHolder holder = (ViewHolder) baseHolder;
        holder.tvName.setText(g1List.get(position).getName());
        // An online value above 0 picks the connected icon; 0 or below picks the disconnected one.
        if (g1List.get(position).online > 0) {
            holder.ivConnect.setBackgroundResource(R.drawable.icon_connectwifi);
        } else {
            holder.ivConnect.setBackgroundResource(R.drawable.icon_connectwifinon);
        }
        // Example: with selectedMac null, or "B" while this row's mac is "A", the row shows the
        // switch text and the unselected shape; only the matching row hides the switch and uses
        // the selected shape.
        if (selectedMac == null || !g1List.get(position).getMac().equals(selectedMac)) {
            holder.tvSwitch.setVisibility(View.VISIBLE);
            holder.ivBackground.setBackgroundResource(R.drawable.shape_adapter_change_g1_unselected);
        } else {
            holder.tvSwitch.setVisibility(View.GONE);
            holder.ivBackground.setBackgroundResource(R.drawable.shape_adapter_change_g1_selected);
        }

        // Every bind sets a new click lambda that replaces the last one, and it reads the listener
        // when tapped, so a listener set after binding still gets the tap.
        holder.tvSwitch.setOnClickListener(view -> {
            if (listener != null) {
                listener.onSwitchClick(g1List.get(position).getMac());
            }
        });
    }

    public void setG1List(List<G1Bean> g1List) {
        // Stores the reference only and does not notify; the rows show the new list after a notify
        // call.
        this.g1List = g1List;
    }

    public void setSelectedMac(String selectedMac) {
        // Changes no rows by itself; the selected look moves only when rows are bound again.
        this.selectedMac = selectedMac;
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imageView_bg)
        public ImageView ivBackground;
        @BindView(R.id.textView_name)
        public TextView tvName;
        @BindView(R.id.imageView_connect)
        public ImageView ivConnect;
        @BindView(R.id.textView_switch)
        public TextView tvSwitch;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the four @BindView fields from the item view; they stay null until this runs.
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnSwitchListener {
        void onSwitchClick(String mac);
    }
}
