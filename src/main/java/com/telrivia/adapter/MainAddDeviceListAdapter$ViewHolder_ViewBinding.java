/*
 * Finds a device row's icon, address text and add button by id and stores them in the holder's
 * fields. unbind nulls those fields and works once; a second call throws IllegalStateException.
 */
package com.telrivia.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrivia.R;

public class MainAddDeviceListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MainAddDeviceListAdapter.ViewHolder target;

  public MainAddDeviceListAdapter$ViewHolder_ViewBinding(MainAddDeviceListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the row or the view has a different
    // type.
    target.ivDeviceIcon = Utils.findRequiredViewAsType(source, R.id.imageView_deviceIcon, "field 'ivDeviceIcon'", ImageView.class);
    target.tvAddr = Utils.findRequiredViewAsType(source, R.id.textView_address, "field 'tvAddr'", TextView.class);
    target.btn_addDevice = Utils.findRequiredViewAsType(source, R.id.button_addDevice, "field 'btn_addDevice'", Button.class);
  }

  @Override
  public void unbind() {
    MainAddDeviceListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDeviceIcon = null;
    target.tvAddr = null;
    target.btn_addDevice = null;
  }
}
