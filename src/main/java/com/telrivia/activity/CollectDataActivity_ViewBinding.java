/*
 * Connects CollectDataActivity's title and pager fields to their views by id on construction, and
 * nulls them on unbind.
 */
package com.telrivia.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.telrivia.R;

public class CollectDataActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CollectDataActivity target;

  public CollectDataActivity_ViewBinding(CollectDataActivity target) {
    // The decor view is the root, so setContentView must come first.
    this(target, target.getWindow().getDecorView());
  }

  public CollectDataActivity_ViewBinding(CollectDataActivity target, View source) {
    super(target, source.getContext());

    this.target = target;

    // Fails with a message naming the field if the id is absent or of another type.
    target.title = Utils.findRequiredViewAsType(source, R.id.textView_title, "field 'title'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    CollectDataActivity target = this.target;
    // Unbinding twice throws, since the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.viewPager = null;

    super.unbind();
  }
}
