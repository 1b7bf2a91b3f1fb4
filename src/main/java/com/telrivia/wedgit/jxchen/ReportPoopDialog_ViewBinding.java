/*
 * Binds a ReportPoopDialog to its layout. Each required view is found by id under the source view,
 * and the text views and radio buttons are stored on the target. Taps on the close view and the
 * report button go to the target's onClick through a debouncing listener. unbind undoes this and
 * may run only once.
 */
package com.telrivia.wedgit.jxchen;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivia.R;

public class ReportPoopDialog_ViewBinding implements Unbinder {
  private ReportPoopDialog target;

  private View viewClose;

  private View btnReport;

  /**
   * Searches under the dialog window's decor view, so the layout must already be set, because each
   * required lookup fails when its id is absent.
   */
  public ReportPoopDialog_ViewBinding(ReportPoopDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReportPoopDialog_ViewBinding(final ReportPoopDialog target, View source) {
    this.target = target;

    View view;
    target.tvStoolDate = Utils.findRequiredViewAsType(source, R.id.tv_stool_date, "field 'tvStoolDate'", TextView.class);
    target.tvStoolTime = Utils.findRequiredViewAsType(source, R.id.tv_stool_time, "field 'tvStoolTime'", TextView.class);
    target.radioButtonAccurate = Utils.findRequiredViewAsType(source, R.id.radioButton_accurate, "field 'radioButtonAccurate'", RadioButton.class);
    target.radioButtonInaccurate = Utils.findRequiredViewAsType(source, R.id.radioButton_inaccurate, "field 'radioButtonInaccurate'", RadioButton.class);
    target.radioButtonUnsure = Utils.findRequiredViewAsType(source, R.id.radioButton_unsure, "field 'radioButtonUnsure'", RadioButton.class);
    // Clickable views are also kept in fields so that unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.view_close, "method 'onClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_report, "method 'onClick'");
    btnReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // target is cleared first, so a second call throws instead of touching views that were already
    // released.
    ReportPoopDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStoolDate = null;
    target.tvStoolTime = null;
    target.radioButtonAccurate = null;
    target.radioButtonInaccurate = null;
    target.radioButtonUnsure = null;

    viewClose.setOnClickListener(null);
    viewClose = null;
    btnReport.setOnClickListener(null);
    btnReport = null;
  }
}
