/*
 * Connects ChangeE1ForG1Activity's view fields to its layout and forwards btn_change clicks to its
 * onClick, after BaseActivity_ViewBinding loads the base strings. Each lookup is required, so a
 * missing or wrongly typed view throws with the field name in its message.
 */
package com.telrivia.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivia.R;

public class ChangeE1ForG1Activity_ViewBinding extends BaseActivity_ViewBinding {

  private ChangeE1ForG1Activity target;

  private View changeButtonView;

  public ChangeE1ForG1Activity_ViewBinding(ChangeE1ForG1Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangeE1ForG1Activity_ViewBinding(ChangeE1ForG1Activity target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textView_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_change, "field 'btnChange' and method 'onClick'");
    target.btnChange = Utils.castView(view, R.id.btn_change, "field 'btnChange'", Button.class);
    changeButtonView = view;
    // Debounced listener, so rapid repeat taps don't each reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ChangeE1ForG1Activity target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.toolbar = null;
    target.recyclerView = null;
    target.btnChange = null;

    // The listener is removed so the button no longer refers back to the activity.
    changeButtonView.setOnClickListener(null);
    changeButtonView = null;

    super.unbind();
  }
}
