/*
 * Binds ProbleMessageActivity's toolbar and message list by id, checking each exists with the
 * expected type, and loads its title string from resources; unbind clears the two view fields and
 * then the parent's.
 */
package com.telrivia.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.telrivia.R;

public class ProbleMessageActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ProbleMessageActivity target;

  public ProbleMessageActivity_ViewBinding(ProbleMessageActivity target) {
    // The decor view serves as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  public ProbleMessageActivity_ViewBinding(ProbleMessageActivity target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerViewMessage = Utils.findRequiredViewAsType(source, R.id.recyclerViewMessage, "field 'recyclerViewMessage'", RecyclerView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.StringProbleMessage = res.getString(R.string.message);
  }

  @Override
  public void unbind() {
    ProbleMessageActivity target = this.target;
    // Calling unbind twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerViewMessage = null;

    super.unbind();
  }
}
