/*
 * A dialog that shows the icon and name of a found device and offers add or cancel. After create
 * has bound the views, bindDevice stores the device and picks its icon and label. Add forwards the
 * stored device to the DeviceActionListener without dismissing, cancel only dismisses, and onStop
 * tells the listener the dialog has stopped.
 */
package com.telrivia.wedgit.jxchen.bleGatewayDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrivia.R;
import com.telrivia.bean.AutoFindDeviceBean;

public class FoundClickFlagDeviceDialog extends Dialog {

    DeviceActionListener listener;
    AutoFindDeviceBean device;

    @BindView(R.id.imageView_deviceIcon)
    ImageView ivIcon;
    @BindView(R.id.textView_name)
    TextView tvName;

    public FoundClickFlagDeviceDialog(Context context, DeviceActionListener listener) {
        super(context, R.style.baseDialog);
        this.listener = listener;
    }

    public void bindDevice(AutoFindDeviceBean device) {
        this.device = device;
        // Type 0 gets the diaper icon and the e1 name, and type 1 gets the G1 icon and name. Any
        // other type is stored but leaves the views as they were, and device must not be null.
        switch (device.getType()) {
            case 0: {
                ivIcon.setImageResource(R.drawable.icon_add_diaper);
                tvName.setText(R.string.e1_name);
            }
            break;
            case 1: {
                ivIcon.setImageResource(R.drawable.icon_add_g1);
                tvName.setText(R.string.g1_name);
            }
            break;
        }
    }

    @Override
    public void create() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            super.create();
        setContentView(R.layout.dialog_found_click_flag_device);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.button_cancel, R.id.button_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_cancel:
                this.dismiss();
                break;
            case R.id.button_add:
                // Nothing happens if bindDevice has not run yet.
                if (listener != null && device != null)
                    listener.onAddClicked(device);
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Called on every stop of the dialog, not only after cancel.
        if (listener != null)
            listener.onStopped();
    }

    public AutoFindDeviceBean getDevice() {
        return device;
    }

    public interface DeviceActionListener {
        void onAddClicked(AutoFindDeviceBean device);

        void onStopped();
    }
}
