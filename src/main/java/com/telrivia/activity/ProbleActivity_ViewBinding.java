/*
 * Connects ProbleActivity's annotated fields to its layout: the constructor looks up each view by
 * id, checks it exists with the expected type, and fills the string fields from resources, while
 * unbind later clears the view fields.
 */
package com.telrivia.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.telrivia.R;

public class ProbleActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ProbleActivity target;

  /**
   * Uses the window's decor view as the root for every id lookup.
   */
  public ProbleActivity_ViewBinding(ProbleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProbleActivity_ViewBinding(ProbleActivity target, View source) {
    // The parent binding is set up first with the same target.
    super(target, source.getContext());

    this.target = target;

    // Utils.findRequiredViewAsType fails, naming the quoted field, when an id is missing or holds
    // a view of another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabMenu = Utils.findRequiredViewAsType(source, R.id.tab_menu2, "field 'tabMenu'", RadioGroup.class);
    target.radioButtonDiaper = Utils.findRequiredViewAsType(source, R.id.radioButtonDiaper, "field 'radioButtonDiaper'", RadioButton.class);
    target.radioButtonData = Utils.findRequiredViewAsType(source, R.id.radioButtonData, "field 'radioButtonData'", RadioButton.class);
    target.radioButtonLocation = Utils.findRequiredViewAsType(source, R.id.radioButtonLocation, "field 'radioButtonLocation'", RadioButton.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.linearLayoutConnectingState = Utils.findRequiredViewAsType(source, R.id.linearLayoutConnectingState, "field 'linearLayoutConnectingState'", LinearLayout.class);

    // Strings are read once here, through the source view's context.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.permissionLocation = res.getString(R.string.permission_location);
    target.open_location_tips = res.getString(R.string.open_location_tips);
    target.ok = res.getString(R.string.ok);
    target.cancel = res.getString(R.string.cancel);
    target.deviceNotConnected = res.getString(R.string.device_not_connected);
    target.networkerror = res.getString(R.string.networkerror);
    target.forceFirewareUpdateTips = res.getString(R.string.force_fireware_update_tips);
  }

  @Override
  public void unbind() {
    ProbleActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only views are cleared; the string fields keep their values, and the parent binding unbinds
    // last.
    target.toolbar = null;
    target.tabMenu = null;
    target.radioButtonDiaper = null;
    target.radioButtonData = null;
    target.radioButtonLocation = null;
    target.viewPager = null;
    target.linearLayoutConnectingState = null;

    super.unbind();
  }
}
