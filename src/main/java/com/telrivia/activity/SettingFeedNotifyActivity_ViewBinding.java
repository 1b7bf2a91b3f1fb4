/*
 * Binds SettingFeedNotifyActivity's toolbar, three schedule text views and button to their views,
 * routes button clicks to the activity's onClick, and clears every one of them in unbind.
 */
package com.telrivia.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivia.R;

public class SettingFeedNotifyActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SettingFeedNotifyActivity target;

  private View viewButton;

  public SettingFeedNotifyActivity_ViewBinding(SettingFeedNotifyActivity target) {
    // Uses the activity window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @Override public void unbind() {
    SettingFeedNotifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before anything else makes a repeated unbind fail with IllegalStateException.
    this.target = null;

    target.toolbar = null;
    target.tvFirstNotify = null;
    target.tvTimeSeparation = null;
    target.tvEffectTime = null;
    target.button = null;

    // The click listener is detached before the view reference is dropped, then the base class
    // unbinds its own fields.
    viewButton.setOnClickListener(null);
    viewButton = null;

    super.unbind();
  }

  public SettingFeedNotifyActivity_ViewBinding(final SettingFeedNotifyActivity target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvFirstNotify = Utils.findRequiredViewAsType(source, R.id.tv_firstNotify, "field 'tvFirstNotify'", TextView.class);
    target.tvTimeSeparation = Utils.findRequiredViewAsType(source, R.id.tv_timeSeparation, "field 'tvTimeSeparation'", TextView.class);
    target.tvEffectTime = Utils.findRequiredViewAsType(source, R.id.tv_effectTime, "field 'tvEffectTime'", TextView.class);
    // The button is found once and then cast, so the button field and the click listener refer to
    // the same view; a missing view or wrong type fails at bind time.
    viewButton = Utils.findRequiredView(source, R.id.button, "field 'button' and method 'onClick'");
    target.button = Utils.castView(viewButton, R.id.button, "field 'button'", Button.class);
    viewButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }
}
