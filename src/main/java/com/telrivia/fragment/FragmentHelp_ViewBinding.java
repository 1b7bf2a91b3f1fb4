/*
 * ButterKnife binding for the help screen that looks up the refresh layout, the recycler view and
 * the floating button. It forwards taps on the button to the fragment's onClick through a
 * debounced listener. The button view is kept in clickView so unbind can detach its listener.
 */
package com.telrivia.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivia.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FragmentHelp_ViewBinding implements Unbinder {
  private FragmentHelp target;

  private View clickView;

  public FragmentHelp_ViewBinding(final FragmentHelp target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerViewHelp = Utils.findRequiredViewAsType(source, R.id.recyclerViewHelp, "field 'recyclerViewHelp'", RecyclerView.class);

    // One lookup serves both the field and the click method, so the view is found once and then
    // cast.
    clickView = Utils.findRequiredView(source, R.id.FloatingActionButtonSendMessage, "field 'FloatingActionButtonSendMessage' and method 'onClick'");
    target.FloatingActionButtonSendMessage = Utils.castView(clickView, R.id.FloatingActionButtonSendMessage, "field 'FloatingActionButtonSendMessage'", FloatingActionButton.class);
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentHelp target = this.target;
    // target is nulled first, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerViewHelp = null;
    target.FloatingActionButtonSendMessage = null;

    // Removing the listener means later taps no longer reach the fragment once it has been
    // unbound.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
