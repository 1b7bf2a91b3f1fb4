/*
 * Binds the fragment's msg_list_view as a RecyclerView on construction, failing if the view is
 * absent or of another type, and clears that field on unbind; a second unbind throws because the
 * target is nulled first.
 */
package com.telrivia.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrivia.R;

public class FeedbackReplyFragment_ViewBinding implements Unbinder {
  private FeedbackReplyFragment target;

  public FeedbackReplyFragment_ViewBinding(FeedbackReplyFragment target, View source) {
    this.target = target;

    target.msgListView = Utils.findRequiredViewAsType(source, R.id.msg_list_view, "field 'msgListView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FeedbackReplyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msgListView = null;
  }
}
