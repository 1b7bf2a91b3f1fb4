/*
 * Binds MainAddDeviceActivity's toolbar, progress image and list fields to views found by id in a
 * layout tree and nulls them on unbind. No click listeners are set, so unbind only clears these
 * fields before calling the parent binding's unbind.
 */
package com.telrivia.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.telrivia.R;

public class MainAddDeviceActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MainAddDeviceActivity target;

  public MainAddDeviceActivity_ViewBinding(MainAddDeviceActivity target) {
    // Searches the whole window decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MainAddDeviceActivity_ViewBinding(MainAddDeviceActivity target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.imageViewProgess = Utils.findRequiredViewAsType(source, R.id.imageView_progess, "field 'imageViewProgess'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MainAddDeviceActivity target = this.target;
    // A second call throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.imageViewProgess = null;
    target.recyclerView = null;

    super.unbind();
  }
}
