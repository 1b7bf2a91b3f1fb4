/*
 * Binds FoundClickFlagDeviceDialog's icon and name views and sends debounced taps on the add and
 * cancel buttons to its onClick. unbind undoes this once.
 */
package com.telrivia.wedgit.jxchen.bleGatewayDialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivia.R;

public class FoundClickFlagDeviceDialog_ViewBinding implements Unbinder {
  private FoundClickFlagDeviceDialog target;

  private View viewButtonAdd;

  private View viewButtonCancel;

  public FoundClickFlagDeviceDialog_ViewBinding(FoundClickFlagDeviceDialog target) {
    // Uses the dialog window's decor view as the lookup root, so the content layout must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public FoundClickFlagDeviceDialog_ViewBinding(final FoundClickFlagDeviceDialog target,
      View source) {
    this.target = target;

    View view;
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.imageView_deviceIcon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.textView_name, "field 'tvName'", TextView.class);
    // Add and cancel are only click sources, not dialog fields, so their views are kept here for
    // unbind.
    view = Utils.findRequiredView(source, R.id.button_add, "method 'onClick'");
    viewButtonAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_cancel, "method 'onClick'");
    viewButtonCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FoundClickFlagDeviceDialog target = this.target;
    // A second unbind throws here because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvName = null;

    // Removing the listeners drops their references to the dialog, which they capture as the final
    // target.
    viewButtonAdd.setOnClickListener(null);
    viewButtonAdd = null;
    viewButtonCancel.setOnClickListener(null);
    viewButtonCancel = null;
  }
}
