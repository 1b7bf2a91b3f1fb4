/*
 * Fills the alert settings panel's seven switch fields and two label fields from its inflated
 * layout, and unbind sets all nine back to null. The panel's refreshView sets each switch from the
 * stored settings and can grey out the stool and odor labels, so every one of these views must
 * exist in the layout. A missing or mistyped view fails here rather than later.
 */
package com.telrivia.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrivia.R;
import com.sevenheaven.iosswitch.ShSwitchView;

public class ProbleSettingExpandFragment$SettingViewFactory$MsgAndAlertSettingView_ViewBinding implements Unbinder {
  private ProbleSettingExpandFragment.SettingViewFactory.MsgAndAlertSettingView target;

  public ProbleSettingExpandFragment$SettingViewFactory$MsgAndAlertSettingView_ViewBinding(ProbleSettingExpandFragment.SettingViewFactory.MsgAndAlertSettingView target,
      View source) {
    this.target = target;

    // The quoted description only appears in the exception message when the ID is absent or the
    // view has another type.
    target.switchPeeAlert = Utils.findRequiredViewAsType(source, R.id.switch_pee_alert, "field 'switchPeeAlert'", ShSwitchView.class);
    target.textStoolAlert = Utils.findRequiredViewAsType(source, R.id.text_stool_alert, "field 'textStoolAlert'", TextView.class);
    target.switchStoolAlert = Utils.findRequiredViewAsType(source, R.id.switch_stool_alert, "field 'switchStoolAlert'", ShSwitchView.class);
    target.textOdorAlert = Utils.findRequiredViewAsType(source, R.id.text_odor_alert, "field 'textOdorAlert'", TextView.class);
    target.switchOdorAlert = Utils.findRequiredViewAsType(source, R.id.switch_odor_alert, "field 'switchOdorAlert'", ShSwitchView.class);
    target.switchRepalcementSuggestion = Utils.findRequiredViewAsType(source, R.id.switch_repalcement_suggestion, "field 'switchRepalcementSuggestion'", ShSwitchView.class);
    target.switchDiaperChangeAlert = Utils.findRequiredViewAsType(source, R.id.switch_diaper_change_alert, "field 'switchDiaperChangeAlert'", ShSwitchView.class);
    target.switchAnitLostAlert = Utils.findRequiredViewAsType(source, R.id.switch_anit_lost_alert, "field 'switchAnitLostAlert'", ShSwitchView.class);
    target.switchSystemMessage = Utils.findRequiredViewAsType(source, R.id.switch_system_message, "field 'switchSystemMessage'", ShSwitchView.class);
  }

  @Override
  public void unbind() {
    ProbleSettingExpandFragment.SettingViewFactory.MsgAndAlertSettingView target = this.target;
    // The target is read into a local and the field is nulled first, so a repeated unbind throws
    // instead of clearing a panel twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared in the same order they were bound.
    target.switchPeeAlert = null;
    target.textStoolAlert = null;
    target.switchStoolAlert = null;
    target.textOdorAlert = null;
    target.switchOdorAlert = null;
    target.switchRepalcementSuggestion = null;
    target.switchDiaperChangeAlert = null;
    target.switchAnitLostAlert = null;
    target.switchSystemMessage = null;
  }
}
