/*
 * Connects AddBleGatewaySuccessfulActivity's toolbar, button and tip text to its layout, routes
 * clicks on the add-another and finish buttons to onClick, and loads the two tip strings from
 * resources. Required views are looked up by id, and the constructor fails if one is absent.
 * unbind clears the fields and listeners and throws if called a second time.
 */
package com.telrivia.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivia.R;

public class AddBleGatewaySuccessfulActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AddBleGatewaySuccessfulActivity target;

  private View btnAddOtherView;
  private View btnFinishView;

  public AddBleGatewaySuccessfulActivity_ViewBinding(AddBleGatewaySuccessfulActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AddBleGatewaySuccessfulActivity_ViewBinding(final AddBleGatewaySuccessfulActivity target,
      View source) {
    super(target, source.getContext());

    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.button_addOther, "field 'btnAddOther' and method 'onClick'");
    target.btnAddOther = Utils.castView(view, R.id.button_addOther, "field 'btnAddOther'", Button.class);
    btnAddOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.textView_tips, "field 'tvTips'", TextView.class);
    // The finish button has no activity field; the reference kept here is used only to remove its
    // listener in unbind.
    view = Utils.findRequiredView(source, R.id.button_finish, "method 'onClick'");
    btnFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    // Loaded at bind time, so tips1 is ready as a format string before refreshTips uses it.
    target.tips1 = res.getString(R.string.activity_add_ble_gateway_successful_tips1);
    target.tips2 = res.getString(R.string.activity_add_ble_gateway_successful_tips2);
  }

  @Override
  public void unbind() {
    AddBleGatewaySuccessfulActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of clearing views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.btnAddOther = null;
    target.tvTips = null;

    btnAddOtherView.setOnClickListener(null);
    btnAddOtherView = null;
    btnFinishView.setOnClickListener(null);
    btnFinishView = null;

    super.unbind();
  }
}
