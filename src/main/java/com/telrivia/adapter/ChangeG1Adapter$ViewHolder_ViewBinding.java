/*
 * Binds the background, name, connection and switch views of ChangeG1Adapter.ViewHolder from a row
 * by id, and nulls them on unbind. The binding keeps the holder until unbind, which may run once
 * only.
 */
package com.telrivia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrivia.R;

public class ChangeG1Adapter$ViewHolder_ViewBinding implements Unbinder {
  private ChangeG1Adapter.ViewHolder target;

  public ChangeG1Adapter$ViewHolder_ViewBinding(ChangeG1Adapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType finds each id in source and casts it to the requested class; the
    // quoted field name labels the error when an id is missing, so all four views must be in the
    // row layout.
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.imageView_bg, "field 'ivBackground'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.textView_name, "field 'tvName'", TextView.class);
    target.ivConnect = Utils.findRequiredViewAsType(source, R.id.imageView_connect, "field 'ivConnect'", ImageView.class);
    target.tvSwitch = Utils.findRequiredViewAsType(source, R.id.textView_switch, "field 'tvSwitch'", TextView.class);
  }

  @Override
  public void unbind() {
    ChangeG1Adapter.ViewHolder target = this.target;
    // A repeated unbind throws here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackground = null;
    target.tvName = null;
    target.ivConnect = null;
    target.tvSwitch = null;
  }
}
