/*
 * Connects the diaper-type panel's radio group and its two radio buttons to the panel's fields,
 * and unbind clears them. The panel reads these fields in refreshView to check the stored type and
 * to listen for changes, so binding must come first.
 */
package com.telrivia.fragment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrivia.R;

public class ProbleSettingExpandFragment$SettingViewFactory$DiaperSettingView_ViewBinding implements Unbinder {
  private ProbleSettingExpandFragment.SettingViewFactory.DiaperSettingView target;

  public ProbleSettingExpandFragment$SettingViewFactory$DiaperSettingView_ViewBinding(ProbleSettingExpandFragment.SettingViewFactory.DiaperSettingView target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the layout lacks the ID or holds another view
    // type there.
    target.radioGroupDiaper = Utils.findRequiredViewAsType(source, R.id.radioGroupDiaper, "field 'radioGroupDiaper'", RadioGroup.class);
    target.radioButtonDisposableDiaper = Utils.findRequiredViewAsType(source, R.id.radioButtonDisposableDiaper, "field 'radioButtonDisposableDiaper'", RadioButton.class);
    target.radioButtonclothDiaper = Utils.findRequiredViewAsType(source, R.id.radioButtonclothDiaper, "field 'radioButtonclothDiaper'", RadioButton.class);
  }

  @Override
  public void unbind() {
    ProbleSettingExpandFragment.SettingViewFactory.DiaperSettingView target = this.target;
    // A repeated unbind throws here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroupDiaper = null;
    target.radioButtonDisposableDiaper = null;
    target.radioButtonclothDiaper = null;
  }
}
