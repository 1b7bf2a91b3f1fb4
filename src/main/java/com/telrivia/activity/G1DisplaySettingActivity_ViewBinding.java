/*
 * Binds G1DisplaySettingActivity's toolbar, title and pager fields to views found by id under the
 * given root, which is the window's decor view by default. unbind clears these fields again, and
 * the base binding handles the inherited fields.
 */
package com.telrivia.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.telrivia.R;

public class G1DisplaySettingActivity_ViewBinding extends BaseActivity_ViewBinding {
  private G1DisplaySettingActivity target;

  public G1DisplaySettingActivity_ViewBinding(G1DisplaySettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public G1DisplaySettingActivity_ViewBinding(G1DisplaySettingActivity target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textView_title, "field 'tvTitle'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    G1DisplaySettingActivity target = this.target;
    // A second call to unbind throws instead of clearing twice; the base unbind runs last.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvTitle = null;
    target.viewPager = null;

    super.unbind();
  }
}
