/*
 * Binds RingtoneSettingActivity's toolbar and duration label fields to their views and routes
 * clicks on the duration row to the activity's onClick; unbind undoes all of it.
 */
package com.telrivia.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivia.R;

public class RingtoneSettingActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RingtoneSettingActivity target;

  private View viewDuration;

  public RingtoneSettingActivity_ViewBinding(RingtoneSettingActivity target) {
    // Without an explicit source view, lookups start from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @Override public void unbind() {
    RingtoneSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of touching the views again.
    this.target = null;

    target.toolbar = null;
    target.textViewDuration = null;

    viewDuration.setOnClickListener(null);
    viewDuration = null;

    super.unbind();
  }

  public RingtoneSettingActivity_ViewBinding(final RingtoneSettingActivity target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textViewDuration = Utils.findRequiredViewAsType(source, R.id.textView_duration, "field 'textViewDuration'", TextView.class);
    viewDuration = Utils.findRequiredView(source, R.id.view_duration, "method 'onClick'");
    // The debouncing listener forwards each accepted click to onClick with the clicked view, whose
    // id selects the dialog branch there.
    viewDuration.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }
}
