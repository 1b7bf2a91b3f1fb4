/*
 * ButterKnife binding for proble_location_fragment. The constructor finds the map views, three
 * clickable rows, the anti-lost switch and three radio buttons in the inflated view, sends each
 * row's click to the fragment's single onClick method, and loads two tip strings from resources.
 * unbind reverses this: it nulls the fragment's view fields and removes the click listeners it
 * attached. The three row views are also kept in this class's own fields, so unbind can still
 * reach them after the fragment's fields are cleared.
 */
package com.telrivia.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivia.R;
import com.telrivia.wedgit.BaiduMapFrameLayout;
import com.baidu.mapapi.map.TextureMapView;
import com.google.android.gms.maps.MapView;
import com.sevenheaven.iosswitch.ShSwitchView;

public class proble_location_fragment_ViewBinding implements Unbinder {
  private proble_location_fragment target;

  private View historyTrajectoryView;

  private View historyLocationView;

  private View settingView;

  public proble_location_fragment_ViewBinding(final proble_location_fragment target, View source) {
    this.target = target;

    // A single View variable is reused for each row: it is looked up once, then given both the
    // typed field and the listener.
    View view;
    target.bMapView = Utils.findRequiredViewAsType(source, R.id.bTrajectoryMapViewNow, "field 'bMapView'", TextureMapView.class);
    target.BMFrameLayout = Utils.findRequiredViewAsType(source, R.id.realtabcontent, "field 'BMFrameLayout'", BaiduMapFrameLayout.class);
    target.gMapView = Utils.findRequiredViewAsType(source, R.id.gTrajectoryMapViewNow, "field 'gMapView'", MapView.class);
    // The description names both the field and the method, so an error for a missing id reports
    // both.
    view = Utils.findRequiredView(source, R.id.RelativeLayoutHistoryTrajectory, "field 'RelativeLayoutHistoryTrajectory' and method 'onClick'");
    target.RelativeLayoutHistoryTrajectory = Utils.castView(view, R.id.RelativeLayoutHistoryTrajectory, "field 'RelativeLayoutHistoryTrajectory'", RelativeLayout.class);
    historyTrajectoryView = view;
    // DebouncingOnClickListener drops a click that arrives right after a previous one, so a quick
    // double tap reaches onClick once. All three rows share onClick, which has to tell them apart
    // by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.RelativeLayoutSetting, "field 'RelativeLayoutSetting' and method 'onClick'");
    target.RelativeLayoutSetting = Utils.castView(view, R.id.RelativeLayoutSetting, "field 'RelativeLayoutSetting'", RelativeLayout.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.RelativeLayoutHistoryLocation, "field 'RelativeLayoutHistoryLocation' and method 'onClick'");
    target.RelativeLayoutHistoryLocation = Utils.castView(view, R.id.RelativeLayoutHistoryLocation, "field 'RelativeLayoutHistoryLocation'", RelativeLayout.class);
    historyLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.switchView = Utils.findRequiredViewAsType(source, R.id.switch_view, "field 'switchView'", ShSwitchView.class);
    target.radioButtonLossing = Utils.findRequiredViewAsType(source, R.id.radioButtonLossing, "field 'radioButtonLossing'", RadioButton.class);
    target.radioButtonTrajectory = Utils.findRequiredViewAsType(source, R.id.radioButtonTrajectory, "field 'radioButtonTrajectory'", RadioButton.class);
    target.radioButtonSetting = Utils.findRequiredViewAsType(source, R.id.radioButtonSetting, "field 'radioButtonSetting'", RadioButton.class);

    // The two strings are read once from the source view's context, so they use that context's
    // locale at the time of binding.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.openAnitLostTips = res.getString(R.string.openAnitLostTips);
    target.closeAnitLostTips = res.getString(R.string.closeAnitLostTips);
  }

  @Override
  public void unbind() {
    proble_location_fragment target = this.target;
    // A second call to unbind throws, because target is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bMapView = null;
    target.BMFrameLayout = null;
    target.gMapView = null;
    target.RelativeLayoutHistoryTrajectory = null;
    target.RelativeLayoutSetting = null;
    target.RelativeLayoutHistoryLocation = null;
    target.switchView = null;
    target.radioButtonLossing = null;
    target.radioButtonTrajectory = null;
    target.radioButtonSetting = null;

    // Each listener is removed before its view reference is dropped, so the row views no longer
    // hold the fragment through an anonymous listener.
    historyTrajectoryView.setOnClickListener(null);
    historyTrajectoryView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    historyLocationView.setOnClickListener(null);
    historyLocationView = null;
  }
}
