/*
 * Wires ChangeNetworkDialog's four view fields and routes debounced taps on four views (the eye
 * icon, view_secret, OK and cancel) to the dialog's single onClick, which branches on the view id.
 * unbind clears the fields, detaches every listener and nulls the target, so it may run only once.
 */
package com.telrivia.wedgit.jxchen.bleGatewayDialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivia.R;

public class ChangeNetworkDialog_ViewBinding implements Unbinder {
  private ChangeNetworkDialog target;

  private View viewTvCancel;

  private View viewViewSecret;

  private View viewIvSecret;

  private View viewTvOk;

  public ChangeNetworkDialog_ViewBinding(ChangeNetworkDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangeNetworkDialog_ViewBinding(final ChangeNetworkDialog target, View source) {
    this.target = target;

    View view;
    target.etWifiName = Utils.findRequiredViewAsType(source, R.id.et_wifiname, "field 'etWifiName'", EditText.class);
    target.etPsw = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPsw'", EditText.class);
    // One lookup serves as both the ivSecret field and a click source, so the cast must match
    // ImageView or binding throws.
    view = Utils.findRequiredView(source, R.id.iv_secret, "field 'ivSecret' and method 'onClick'");
    target.ivSecret = Utils.castView(view, R.id.iv_secret, "field 'ivSecret'", ImageView.class);
    viewIvSecret = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onClick'");
    target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
    viewTvOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Cancel and view_secret have no field on the dialog, so only the saved view reference lets
    // unbind detach their listeners.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_secret, "method 'onClick'");
    viewViewSecret = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChangeNetworkDialog target = this.target;
    // Throws here rather than reaching the view references that the first unbind already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etWifiName = null;
    target.etPsw = null;
    target.ivSecret = null;
    target.tvOk = null;

    // The listeners are detached so these views stop holding anonymous classes that capture the
    // dialog.
    viewIvSecret.setOnClickListener(null);
    viewIvSecret = null;
    viewTvOk.setOnClickListener(null);
    viewTvOk = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewViewSecret.setOnClickListener(null);
    viewViewSecret = null;
  }
}
