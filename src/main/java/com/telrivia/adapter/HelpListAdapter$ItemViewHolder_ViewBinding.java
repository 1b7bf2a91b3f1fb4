/*
 * Looks up the eight child views of one help row by resource id and stores them in the fields of a
 * HelpListAdapter.ItemViewHolder, and clears those fields again on unbind. ButterKnife.bind in the
 * holder's constructor reaches this class. That constructor skips binding for the blank trailing
 * row, so these lookups run only on inflated help_item views.
 */
package com.telrivia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrivia.R;

import net.cachapa.expandablelayout.ExpandableLayout;

public class HelpListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled; unbind sets this to null, so a second unbind can detect
   * that the bindings are already cleared.
   */
  private HelpListAdapter.ItemViewHolder target;

  public HelpListAdapter$ItemViewHolder_ViewBinding(HelpListAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws if source has no view with that id or the view is not of the
    // given class; the quoted field name is used in that error message.
    target.helpTitle = Utils.findRequiredViewAsType(source, R.id.help_title, "field 'helpTitle'", TextView.class);
    target.expandableLayout = Utils.findRequiredViewAsType(source, R.id.expandable_layout, "field 'expandableLayout'", ExpandableLayout.class);
    // layoutView is declared as a plain View, so no type check or cast is needed.
    target.layoutView = Utils.findRequiredView(source, R.id.layoutView, "field 'layoutView'");
    target.textViewDetial1 = Utils.findRequiredViewAsType(source, R.id.textViewDetial1, "field 'textViewDetial1'", TextView.class);
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
    target.textViewDetial2 = Utils.findRequiredViewAsType(source, R.id.textViewDetial2, "field 'textViewDetial2'", TextView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
    target.textViewQuickAccess = Utils.findRequiredViewAsType(source, R.id.textView_quickAccess, "field 'textViewQuickAccess'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field nulled before the view fields are cleared, so
    // unbind works once per binding and any later call throws.
    HelpListAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.helpTitle = null;
    target.expandableLayout = null;
    target.layoutView = null;
    target.textViewDetial1 = null;
    target.imageView1 = null;
    target.textViewDetial2 = null;
    target.imageView2 = null;
    target.textViewQuickAccess = null;
  }
}
