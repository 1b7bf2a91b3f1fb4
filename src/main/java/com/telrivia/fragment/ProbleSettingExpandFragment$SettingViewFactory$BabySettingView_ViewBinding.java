/*
 * Attaches the baby settings panel's three text views and routes clicks on its three row layouts
 * to the panel's single OnClick handler. The constructor runs when ButterKnife.bind is given the
 * panel and its inflated view. It keeps the target and the clicked layouts so that unbind can
 * later detach the listeners and drop every reference. unbind may run only once per binder.
 */
package com.telrivia.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivia.R;

public class ProbleSettingExpandFragment$SettingViewFactory$BabySettingView_ViewBinding implements Unbinder {
  private ProbleSettingExpandFragment.SettingViewFactory.BabySettingView target;

  /**
   * Kept only so that unbind can remove the click listener from this row; the sex and age row
   * fields below serve the same purpose.
   */
  private View layoutBabyNameView;

  private View layoutBabySexView;

  private View layoutBabyAgeView;

  public ProbleSettingExpandFragment$SettingViewFactory$BabySettingView_ViewBinding(final ProbleSettingExpandFragment.SettingViewFactory.BabySettingView target,
      View source) {
    this.target = target;

    View view;
    target.textViewBabyName = Utils.findRequiredViewAsType(source, R.id.textViewBabyName, "field 'textViewBabyName'", TextView.class);
    target.textViewBabySex = Utils.findRequiredViewAsType(source, R.id.textViewBabySex, "field 'textViewBabySex'", TextView.class);
    target.textViewBabyAge = Utils.findRequiredViewAsType(source, R.id.textViewBabyAge, "field 'textViewBabyAge'", TextView.class);
    // The quoted description appears in the exception message when the layout lacks this ID.
    view = Utils.findRequiredView(source, R.id.layoutBabyName, "method 'OnClick'");
    layoutBabyNameView = view;
    // The debouncing listener ignores a click that arrives before a previous one has been handled,
    // so a quick double tap opens one dialog rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutBabySex, "method 'OnClick'");
    layoutBabySexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutBabyAge, "method 'OnClick'");
    layoutBabyAgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ProbleSettingExpandFragment.SettingViewFactory.BabySettingView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewBabyName = null;
    target.textViewBabySex = null;
    target.textViewBabyAge = null;

    // Each listener is removed before its view reference is dropped, because a listener left on
    // the layout would still call into the unbound panel.
    layoutBabyNameView.setOnClickListener(null);
    layoutBabyNameView = null;
    layoutBabySexView.setOnClickListener(null);
    layoutBabySexView = null;
    layoutBabyAgeView.setOnClickListener(null);
    layoutBabyAgeView = null;
  }
}
