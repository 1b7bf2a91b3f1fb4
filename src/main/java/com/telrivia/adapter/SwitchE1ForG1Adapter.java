/*
 * Shows devices as a list of selectable rows, with the row whose device name equals the stored
 * selected name marked selected. The caller sets the list, the selected name and the listener;
 * setDevices and setSelectedName do not redraw, so the caller must refresh after them. A tap on
 * any of a row's four views stores that row's device name as selected, redraws every row so the
 * selected icon moves, then reports the name to the listener if one is set.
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
import com.telrivia.bean.Interface.IPhoneAndDeviceBean;

import java.util.List;

public class SwitchE1ForG1Adapter extends RecyclerView.Adapter {

    Context context;

    List<IPhoneAndDeviceBean> devices;

    String selectedName;

    OnDeviceSelectedListener listener;

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder, which reads devices without a null
        // check, is never reached for it.
        return devices == null ? 0 : devices.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_change_e1_for_g1, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Only swaps the reference and does not call notifyDataSetChanged.
     */
    public void setDevices(List<IPhoneAndDeviceBean> data) {
        devices = data;
    }

    public void setSelectedName(String str) {
        selectedName = str;
    }

    public void setListener(OnDeviceSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IPhoneAndDeviceBean device = devices.get(position);
        ViewHolder vh = (ViewHolder) holder;

        vh.tvName.setText(device.getNickName());
        // Only an isStool value of exactly 1 gets the first label; 0 or any other value gets the
        // second.
        if (device.getIsStool() == 1)
            vh.tvDeviceType.setText("嘘嘘小助手-大小便版");
        else
            vh.tvDeviceType.setText("嘘嘘小助手-小便版");

        // Selection matches on getName, not the shown nickname, so every row sharing that name is
        // marked; a null selectedName marks none.
        if (selectedName != null && selectedName.equals(device.getName()))
            vh.ivChoose.setBackgroundResource(R.drawable.icon_selected);
        else
            vh.ivChoose.setBackgroundResource(R.drawable.icon_selectnon);

        // New listeners are made on each bind so every view of a recycled row carries the name of
        // the device now shown in it.
        vh.ivBg.setOnClickListener(new DeviceClickListener(device.getName()));
        vh.tvName.setOnClickListener(new DeviceClickListener(device.getName()));
        vh.tvDeviceType.setOnClickListener(new DeviceClickListener(device.getName()));
        vh.ivChoose.setOnClickListener(new DeviceClickListener(device.getName()));
    }

    public class DeviceClickListener implements View.OnClickListener {

        String bindName;

        public DeviceClickListener(String bindName) {
            this.bindName = bindName;
        }

        @Override
        public void onClick(View v) {
            // The whole list is redrawn because the row that was selected before must switch back
            // to the unselected icon.
            selectedName = bindName;
            notifyDataSetChanged();
            if (listener != null)
                listener.onDeviceSelected(bindName);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imageView_bg)
        public ImageView ivBg;
        @BindView(R.id.textView_name)
        public TextView tvName;
        @BindView(R.id.textView_deviceType)
        public TextView tvDeviceType;
        @BindView(R.id.imageView_choose)
        public ImageView ivChoose;

        public ViewHolder(View view) {
            super(view);
            // Fills the four @BindView fields through the generated binding class.
            ButterKnife.bind(this, view);
        }
    }

    public interface OnDeviceSelectedListener {
        void onDeviceSelected(String bindName);
    }
}
