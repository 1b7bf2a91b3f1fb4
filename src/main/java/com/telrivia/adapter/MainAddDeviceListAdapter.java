/*
 * Shows a list of found devices. Each row gets an icon and name chosen by the device's type, a
 * name colour chosen by its flag, and an add button that passes the device to a registered
 * listener. setDevices only stores the list and does not notify the RecyclerView, so a caller must
 * request a redraw after calling it.
 */
package com.telrivia.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrivia.R;
import com.telrivia.bean.AutoFindDeviceBean;

import java.util.List;

/**
 * @describe 设备列表适配器界面
 */

public class MainAddDeviceListAdapter extends RecyclerView.Adapter
{
    /**
     * Null until setDevices is called, and getItemCount reports 0 in that case.
     */
    List<AutoFindDeviceBean> devices;

    OnAddDeviceClickListener onAddDeviceClickListener;

    @Override
    public int getItemCount()
    {
        return devices == null ? 0 : devices.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_main_add_device_list, parent, false));
    }

    public void setDevices(List<AutoFindDeviceBean> devices)
    {
        this.devices = devices;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        ViewHolder holder = ((ViewHolder) viewHolder);
        // The bean is captured by the add-button listener below, so a click reports the device
        // this row was last bound to.
        AutoFindDeviceBean bean = devices.get(position);

        int t = bean.getType();

        // Types 0 and 1 get their own icon and name string. Any other type clears the background,
        // image and text, so a recycled row does not keep the previous device's look.
        switch (t)
        {
            case 0:
                holder.ivDeviceIcon.setImageResource(R.drawable.icon_addok_e1);
                holder.tvAddr.setText(R.string.e1_name);
                break;
            case 1:
                holder.ivDeviceIcon.setImageResource(R.drawable.icon_addok_g1);
                holder.tvAddr.setText(R.string.g1_name);
                break;
            default:
                holder.ivDeviceIcon.setBackgroundResource(0);
                holder.ivDeviceIcon.setImageDrawable(null);
                holder.tvAddr.setText("");
                break;
        }

        // Flag 1 shows the name in green; any other value uses opaque dark grey. The colour is set
        // on every bind because rows are recycled.
        if (bean.getFlag() == 1)
        {
            holder.tvAddr.setTextColor(Color.GREEN);
        }
        else
        {
            holder.tvAddr.setTextColor(Color.parseColor("#ff333333"));
        }

        // A new listener on each bind replaces the previous item's listener. The null check makes
        // clicks do nothing until setOnAddDeviceClickListener has been called.
        holder.btn_addDevice.setOnClickListener(new View.OnClickListener()
		{
            @Override
            public void onClick(View view)
            {
                if (onAddDeviceClickListener != null)
                {
                    onAddDeviceClickListener.onAddDevice(bean);
                }
            }


        });
    }

    public void setOnAddDeviceClickListener(OnAddDeviceClickListener onAddDeviceClickListener)
    {
        this.onAddDeviceClickListener = onAddDeviceClickListener;
    }


    public class ViewHolder extends RecyclerView.ViewHolder
	{

        @BindView(R.id.imageView_deviceIcon)
        public ImageView ivDeviceIcon;
        @BindView(R.id.textView_address)
        public TextView tvAddr;
        @BindView(R.id.button_addDevice)
        public Button btn_addDevice;

        public ViewHolder(View v)
        {
            super(v);
            ButterKnife.bind(this, v);
        }

    }

    /**
     * Receives the device whose add button was tapped.
     */
    public interface OnAddDeviceClickListener
    {
        public void onAddDevice(AutoFindDeviceBean device);
    }
}
