/*
 * ButterKnife binding for the home tab that fills the ViewPager and the custom page layout. unbind
 * clears both of them.
 */
package com.telrivia.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrivia.R;
import com.telrivia.wedgit.ViewPageLayout;

public class FragmentHome_ViewBinding implements Unbinder {
  private FragmentHome target;

  public FragmentHome_ViewBinding(FragmentHome target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.mylayout = Utils.findRequiredViewAsType(source, R.id.mylayout, "field 'mylayout'", ViewPageLayout.class);
  }

  @Override
  public void unbind() {
    FragmentHome target = this.target;
    // A second unbind throws because target was nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.mylayout = null;
  }
}
