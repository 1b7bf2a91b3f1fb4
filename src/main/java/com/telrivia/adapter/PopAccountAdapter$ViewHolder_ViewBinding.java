/*
 * Finds the account-name text and the cancel icon of an account row by id and stores them in the
 * holder. unbind nulls both and may run once; a second call throws IllegalStateException.
 */
package com.telrivia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrivia.R;

public class PopAccountAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PopAccountAdapter.ViewHolder target;

  public PopAccountAdapter$ViewHolder_ViewBinding(PopAccountAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view has a different type.
    target.textViewAccount = Utils.findRequiredViewAsType(source, R.id.textViewAccount, "field 'textViewAccount'", TextView.class);
    target.imageViewCancel = Utils.findRequiredViewAsType(source, R.id.imageViewCancel, "field 'imageViewCancel'", ImageView.class);
  }

  @Override
  public void unbind() {
    PopAccountAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewAccount = null;
    target.imageViewCancel = null;
  }
}
