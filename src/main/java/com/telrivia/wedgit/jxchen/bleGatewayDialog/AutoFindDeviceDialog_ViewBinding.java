/*
 * Fills AutoFindDeviceDialog's recyclerView field from a view tree and sends debounced taps on the
 * cancel button to the dialog's onClick. unbind reverses both and can run only once per binding.
 */
package com.telrivia.wedgit.jxchen.bleGatewayDialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivia.R;

public class AutoFindDeviceDialog_ViewBinding implements Unbinder {
  private AutoFindDeviceDialog target;

  private View viewButtonCancel;

  public AutoFindDeviceDialog_ViewBinding(AutoFindDeviceDialog target) {
    // Looks views up under the window's decor view, so the dialog's content must already be set,
    // or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public AutoFindDeviceDialog_ViewBinding(final AutoFindDeviceDialog target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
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
    AutoFindDeviceDialog target = this.target;
    // A null target marks an instance that is already unbound, so a second unbind fails instead of
    // touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    viewButtonCancel.setOnClickListener(null);
    viewButtonCancel = null;
  }
}
