/*
 * Connects ChangeG1Activity's toolbar, list and refresh-layout fields to their views by id on
 * construction, and nulls them again on unbind.
 */
package com.telrivia.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.telrivia.R;

public class ChangeG1Activity_ViewBinding extends BaseActivity_ViewBinding {
  private ChangeG1Activity target;

  public ChangeG1Activity_ViewBinding(ChangeG1Activity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ChangeG1Activity_ViewBinding(ChangeG1Activity target, View source) {
    super(target, source.getContext());

    this.target = target;

    // Fails with an error naming the field if the id is missing or the view has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ChangeG1Activity target = this.target;
    // A second unbind throws, because the target reference is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;

    super.unbind();
  }
}
