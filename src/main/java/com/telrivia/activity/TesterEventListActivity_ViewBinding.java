/*
 * ButterKnife binding for TesterEventListActivity. It fills the activity's four view fields from
 * the given root view and attaches a debounced click listener to the add-missing-event button,
 * which forwards to activity.onClick. unbind clears those fields and the listener, then hands off
 * to the base binding.
 */
package com.telrivia.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivia.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public class TesterEventListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TesterEventListActivity activity;

  private View addMissingEventView;

  public TesterEventListActivity_ViewBinding(TesterEventListActivity activity) {
    // With no root given, the window's decor view is searched.
    this(activity, activity.getWindow().getDecorView());
  }

  @Override
  public void unbind() {
    TesterEventListActivity target = activity;
    // The activity reference is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.appbar = null;
    target.toolbar = null;
    target.tabLayout = null;
    target.viewPager = null;

    // The listener is removed so the button no longer holds a reference back to the activity.
    addMissingEventView.setOnClickListener(null);
    addMissingEventView = null;

    super.unbind();
  }

  public TesterEventListActivity_ViewBinding(final TesterEventListActivity activity, View view) {
    super(activity, view.getContext());

    this.activity = activity;

    activity.appbar = Utils.findRequiredViewAsType(view, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    activity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    activity.tabLayout = Utils.findRequiredViewAsType(view, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    activity.viewPager = Utils.findRequiredViewAsType(view, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // The quoted text names the target method in the error raised if the button is absent from the
    // layout.
    view = Utils.findRequiredView(view, R.id.button_to_add_missing_event, "method 'onClick'");
    addMissingEventView = view;
    // The debouncing listener ignores a rapid second tap, so the add screen is not started twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onClick(clicked);
      }
    });
  }
}
