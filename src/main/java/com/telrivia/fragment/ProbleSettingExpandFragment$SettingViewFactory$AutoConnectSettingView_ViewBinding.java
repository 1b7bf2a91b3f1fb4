/*
 * Wires the two switch views of the auto-connect settings panel into its fields, and unbind clears
 * them again. ButterKnife.bind creates this binder when the panel's layout is inflated. The
 * constructor fills the fields, and unbind empties them once.
 */
package com.telrivia.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrivia.R;
import com.sevenheaven.iosswitch.ShSwitchView;

public class ProbleSettingExpandFragment$SettingViewFactory$AutoConnectSettingView_ViewBinding implements Unbinder {
  private ProbleSettingExpandFragment.SettingViewFactory.AutoConnectSettingView target;

  public ProbleSettingExpandFragment$SettingViewFactory$AutoConnectSettingView_ViewBinding(ProbleSettingExpandFragment.SettingViewFactory.AutoConnectSettingView target,
      View source) {
    this.target = target;

    // A missing view, or one of another type, fails here with an exception naming the field,
    // before the panel's refreshView can use it.
    target.switchAutoBluetooth = Utils.findRequiredViewAsType(source, R.id.switch_auto_bluetooth, "field 'switchAutoBluetooth'", ShSwitchView.class);
    target.switchAutoCloud = Utils.findRequiredViewAsType(source, R.id.switch_auto_cloud, "field 'switchAutoCloud'", ShSwitchView.class);
  }

  @Override
  public void unbind() {
    ProbleSettingExpandFragment.SettingViewFactory.AutoConnectSettingView target = this.target;
    // A second unbind throws, because the first one has already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchAutoBluetooth = null;
    target.switchAutoCloud = null;
  }
}
