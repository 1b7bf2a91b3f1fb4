/*
 * Binds the icon, address text and add button fields of AutoFindDeviceAdapter$ViewHolder from a
 * row view by id and clears them on unbind. unbind works once; a second call throws because target
 * is already null.
 */
package com.telrivia.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrivia.R;

public class AutoFindDeviceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AutoFindDeviceAdapter$ViewHolder target;

  public AutoFindDeviceAdapter$ViewHolder_ViewBinding(AutoFindDeviceAdapter$ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup finds the id in source and casts it to the class given; the quoted field name
    // labels the error if that id is missing from the layout.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.buttonAdd = Utils.findRequiredViewAsType(source, R.id.button_add, "field 'buttonAdd'", Button.class);
  }

  @Override
  public void unbind() {
    AutoFindDeviceAdapter$ViewHolder target = this.target;
    // Clearing this.target first makes any later unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvAddress = null;
    target.buttonAdd = null;
  }
}
