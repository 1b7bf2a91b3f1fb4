/*
 * Binds ProbleSettingExpandActivity's toolbar and view pager from the layout and clears them in
 * unbind. Both views are required, so a missing id or a wrong view class throws during binding.
 * The one-argument constructor searches the window's decor view, so the content view must be set
 * first. unbind may run only once; a second call throws.
 */
package com.telrivia.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.telrivia.R;

public class ProbleSettingExpandActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ProbleSettingExpandActivity target;

  public ProbleSettingExpandActivity_ViewBinding(ProbleSettingExpandActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProbleSettingExpandActivity_ViewBinding(ProbleSettingExpandActivity target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ProbleSettingExpandActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.viewPager = null;

    super.unbind();
  }
}
