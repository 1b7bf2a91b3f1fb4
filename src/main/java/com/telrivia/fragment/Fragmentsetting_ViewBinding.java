/*
 * ButterKnife binding for the settings screen. It fills four RelativeLayout fields and attaches a
 * debounced listener to five rows, each listener forwarding the tapped view to the fragment's
 * onClick. Passing the view through lets onClick's switch tell the rows apart by id. Each row view
 * is kept in its own field so unbind can detach its listener.
 */
package com.telrivia.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivia.R;

public class Fragmentsetting_ViewBinding implements Unbinder {
  private Fragmentsetting target;

  /**
   * layoutInformationView, layoutGeneralView, layoutAboutView, layoutExitView and
   * layoutRingtoneView hold the rows only so unbind can detach their listeners.
   */
  private View layoutInformationView;

  private View layoutGeneralView;

  private View layoutAboutView;

  private View layoutExitView;

  private View layoutRingtoneView;

  public Fragmentsetting_ViewBinding(final Fragmentsetting target, View source) {
    this.target = target;

    // One local is reused for each lookup in turn. Every listener captures the row view it was set
    // on and receives that view as its argument.
    View view;
    view = Utils.findRequiredView(source, R.id.layoutInformation, "field 'layoutInformation' and method 'onClick'");
    target.layoutInformation = Utils.castView(view, R.id.layoutInformation, "field 'layoutInformation'", RelativeLayout.class);
    layoutInformationView = view;
    // The debounced listener forwards the tapped view itself to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutGeneral, "field 'layoutGeneral' and method 'onClick'");
    target.layoutGeneral = Utils.castView(view, R.id.layoutGeneral, "field 'layoutGeneral'", RelativeLayout.class);
    layoutGeneralView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutAbout, "field 'layoutAbout' and method 'onClick'");
    target.layoutAbout = Utils.castView(view, R.id.layoutAbout, "field 'layoutAbout'", RelativeLayout.class);
    layoutAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutExit, "field 'layoutExit' and method 'onClick'");
    target.layoutExit = Utils.castView(view, R.id.layoutExit, "field 'layoutExit'", RelativeLayout.class);
    layoutExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The ringtone row is bound only for its click, so it is not cast to a field type and the
    // fragment gets no field for it.
    view = Utils.findRequiredView(source, R.id.layout_ringtone, "method 'onClick'");
    layoutRingtoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    Fragmentsetting target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled first, so a second unbind throws here.
    this.target = null;

    // Only the four rows with fields are cleared on the fragment, since the ringtone row has none.
    target.layoutInformation = null;
    target.layoutGeneral = null;
    target.layoutAbout = null;
    target.layoutExit = null;

    // All five listeners are removed, including the ringtone row's, so taps after unbind no longer
    // reach the fragment.
    layoutInformationView.setOnClickListener(null);
    layoutInformationView = null;
    layoutGeneralView.setOnClickListener(null);
    layoutGeneralView = null;
    layoutAboutView.setOnClickListener(null);
    layoutAboutView = null;
    layoutExitView.setOnClickListener(null);
    layoutExitView = null;
    layoutRingtoneView.setOnClickListener(null);
    layoutRingtoneView = null;
  }
}
