/*
 * Binds the favourites page's own RecyclerView after the base binding fills the inherited fields.
 * unbind clears that field and then hands over to the base unbind, so both layers are released in
 * one call.
 */
package com.telrivia.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.telrivia.R;

public class FragmentFavourite_ViewBinding extends BaseDeviceListFragment_ViewBinding {
  private FragmentFavourite target2;

  public FragmentFavourite_ViewBinding(FragmentFavourite target2, View source) {
    super(target2, source);

    this.target2 = target2;

    target2.myDevicelistView = Utils.findRequiredViewAsType(source, R.id.myDevicelistView, "field 'myDevicelistView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FragmentFavourite target2 = this.target2;
    // Nulling target2 before clearing the field makes a second unbind throw here instead of
    // touching the fragment again.
    if (target2 == null) throw new IllegalStateException("Bindings already cleared.");
    this.target2 = null;

    target2.myDevicelistView = null;

    // The base unbind runs last, after this subclass has released its own view.
    super.unbind();
  }
}
