/*
 * Binds the three AuthorAdapter.ViewHolder view fields from an inflated row by id and clears them
 * again on unbind. The constructor fills the fields and keeps the holder. unbind may run once
 * only, because it nulls the reference it checks.
 */
package com.telrivia.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrivia.R;
import com.telrivia.wedgit.CircleImageView;

public class AuthorAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AuthorAdapter.ViewHolder target;

  public AuthorAdapter$ViewHolder_ViewBinding(AuthorAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up each id in source and casts it to the given class, and the
    // quoted field name labels the error when a view is missing, so a layout without one of these
    // ids fails at bind time.
    target.rextViewAuthorName = Utils.findRequiredViewAsType(source, R.id.textViewAuthorUserName, "field 'rextViewAuthorName'", TextView.class);
    target.authoruserheadImage = Utils.findRequiredViewAsType(source, R.id.authoruserhead_image, "field 'authoruserheadImage'", CircleImageView.class);
    target.layoutView = Utils.findRequiredViewAsType(source, R.id.layoutView, "field 'layoutView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AuthorAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rextViewAuthorName = null;
    target.authoruserheadImage = null;
    target.layoutView = null;
  }
}
