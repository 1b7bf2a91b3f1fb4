/*
 * ButterKnife binding for proble_Data_fragment. The constructor finds the segmented group, the
 * pager and the custom layout in the inflated view and assigns them to the fragment, failing if an
 * id is missing or has the wrong type. unbind clears those fields again.
 */
package com.telrivia.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrivia.R;
import com.telrivia.wedgit.ViewPageLayout;

import info.hoang8f.android.segmented.SegmentedGroup;

public class proble_Data_fragment_ViewBinding implements Unbinder {
  private proble_Data_fragment target;

  public proble_Data_fragment_ViewBinding(proble_Data_fragment target, View source) {
    this.target = target;

    target.segmentedGroupTypeSelect = Utils.findRequiredViewAsType(source, R.id.segmentedGroupTypeSelect, "field 'segmentedGroupTypeSelect'", SegmentedGroup.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.mylayout = Utils.findRequiredViewAsType(source, R.id.mylayout, "field 'mylayout'", ViewPageLayout.class);
  }

  @Override
  public void unbind() {
    proble_Data_fragment target = this.target;
    // A second call to unbind throws, because target is set to null first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.segmentedGroupTypeSelect = null;
    target.viewPager = null;
    target.mylayout = null;
  }
}
