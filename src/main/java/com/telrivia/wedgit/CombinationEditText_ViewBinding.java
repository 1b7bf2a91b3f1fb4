/*
 * Connects a CombinationEditText's button and text field to the views found under a source view,
 * and sends button clicks to the target's onClick through a debouncing listener. The binding keeps
 * the target and the button view so that unbind can clear both field references and remove the
 * click listener.
 */
package com.telrivia.wedgit;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivia.R;

public class CombinationEditText_ViewBinding implements Unbinder {
  private CombinationEditText target;

  private View buttonView;

  public CombinationEditText_ViewBinding(CombinationEditText target) {
    // Uses the target itself as the view tree to search, so the target must already contain both
    // child views.
    this(target, target);
  }

  public CombinationEditText_ViewBinding(final CombinationEditText target, View source) {
    this.target = target;

    View view;
    // Throws if the id is not found under the source; the description string only names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.combination_button, "field 'button' and method 'onClick'");
    target.button = Utils.castView(view, R.id.combination_button, "field 'button'", Button.class);
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.editText = Utils.findRequiredViewAsType(source, R.id.combination_edittext, "field 'editText'", EditText.class);
  }

  @Override
  public void unbind() {
    CombinationEditText target = this.target;
    // A second call to unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button = null;
    target.editText = null;

    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
