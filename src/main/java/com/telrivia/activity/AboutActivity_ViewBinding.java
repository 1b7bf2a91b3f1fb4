/*
 * Wires AboutActivity's fields and click handlers to its layout and releases them again. The
 * constructor looks up each view by id, failing if a required view is missing or has the wrong
 * type. It attaches debouncing click listeners that all route to onViewClicked and loads the title
 * and ok strings. unbind must be called once; it clears the fields and listeners, and a second
 * call throws.
 */
package com.telrivia.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivia.R;

public class AboutActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AboutActivity target;

  private View buttonCheckUpdateView;
  private View textViewUserArgmentView;
  private View privacyPolicyView;

  public AboutActivity_ViewBinding(AboutActivity target) {
    // Uses the window's decor view as the root to search, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    // Lets the base binding set up the BaseActivity part before this class binds its own fields.
    super(target, source.getContext());

    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textViewNowVersion = Utils.findRequiredViewAsType(source, R.id.textViewNowVersion, "field 'textViewNowVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.buttonCheckUpdate, "field 'buttonCheckUpdate' and method 'onViewClicked'");
    target.buttonCheckUpdate = Utils.castView(view, R.id.buttonCheckUpdate, "field 'buttonCheckUpdate'", Button.class);
    buttonCheckUpdateView = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been handled, so a double tap starts only one version check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewUserArgment, "field 'textViewUserArgment' and method 'onViewClicked'");
    target.textViewUserArgment = Utils.castView(view, R.id.textViewUserArgment, "field 'textViewUserArgment'", TextView.class);
    textViewUserArgmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The privacy policy view has no field in the activity; the reference kept here exists only so
    // unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.textView_privacyPolicy, "method 'onViewClicked'");
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    target.title = res.getString(R.string.aboutTelriVia);
    target.ok = res.getString(R.string.ok);
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // Clearing target first makes a second unbind call fail fast instead of touching cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.textViewNowVersion = null;
    target.buttonCheckUpdate = null;
    target.textViewUserArgment = null;

    buttonCheckUpdateView.setOnClickListener(null);
    buttonCheckUpdateView = null;
    textViewUserArgmentView.setOnClickListener(null);
    textViewUserArgmentView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;

    super.unbind();
  }
}
