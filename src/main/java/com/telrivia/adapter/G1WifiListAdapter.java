/*
 * Lists Wi-Fi networks from two parallel lists, where index i holds a name and its key. A tap on a
 * row, or on its state area, reports that name and key to the listener. Once a connected pair is
 * set, each row shows a state icon. The icon is one drawable for the row matching both connected
 * values and another drawable for every other row.
 */
package com.telrivia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrivia.R;

import java.util.List;

public class G1WifiListAdapter extends RecyclerView.Adapter<G1WifiListAdapter.ViewHolder> {
    private List<String> wifiNames, wifiKeys;
    private String connectedName, connectedKey;
    private OnWifiListener listener;

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String name = wifiNames.get(position);
        // Keys are read at the same position as names, and the item count comes only from names.
        // The keys list must therefore be at least as long as the names list.
        String key = wifiKeys.get(position);
        holder.tvWifiname.setText(name);
        holder.layout.setOnClickListener(v -> {
            if (listener != null)
                listener.onItemClick(name,key);
        });

        // With no connected name, the icon is hidden and the state click is removed, so a recycled
        // row does not keep the old handler.
        if (connectedName == null) {
            //不显示图标
            holder.ivState.setVisibility(View.GONE);
            holder.viewState.setOnClickListener(null);
        } else {
            //显示图标
            holder.ivState.setVisibility(View.VISIBLE);
            holder.viewState.setOnClickListener(v -> {
                if (listener != null)
                    listener.onStateClick(name,key);
            });
            holder.viewState.setVisibility(View.VISIBLE);
            // A row counts as connected only when both its name and its key match. The same name
            // with a different key gets the cancel drawable.
            if (connectedName.equals(wifiNames.get(position)) && connectedKey.equals(wifiKeys.get(position)))
                holder.ivState.setBackgroundResource(R.drawable.icon_addok);
            else
                holder.ivState.setBackgroundResource(R.drawable.icon_setcancle);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_g1_wifi_list,parent,false));
    }

    @Override
    public int getItemCount() {
        return wifiNames == null ? 0 : wifiNames.size();
    }

    public void setListener(OnWifiListener listener) {
        this.listener = listener;
    }

    /**
     * The lists are stored as given and nothing is notified, so the caller must refresh the
     * adapter.
     */
    public void setWifiList(List<String> names, List<String> keys) {
        this.wifiNames = names;
        this.wifiKeys = keys;
    }

    /**
     * Passing a null name hides the state icons on all rows at the next bind.
     */
    public void setConnected(String name, String key) {
        connectedName = name;
        connectedKey = key;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.constraintLayout)
        ViewGroup layout;
        @BindView(R.id.textView_wifiname)
        TextView tvWifiname;
        @BindView(R.id.imageView_state)
        ImageView ivState;
        @BindView(R.id.view_state)
        View viewState;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnWifiListener{
        public void onItemClick(String name, String key);
        public void onStateClick(String name, String key);
    }
}
