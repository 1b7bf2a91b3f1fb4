/*
 * Binds the device page's RecyclerView on top of the base binding. unbind clears it first and then
 * calls the base unbind.
 */
package com.telrivia.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.telrivia.R;

public class FragmentMyDevice_ViewBinding extends BaseDeviceListFragment_ViewBinding {
  private FragmentMyDevice target3;

  public FragmentMyDevice_ViewBinding(FragmentMyDevice target3, View source) {
    super(target3, source);

    this.target3 = target3;

    target3.myDevicelistView = Utils.findRequiredViewAsType(source, R.id.myDevicelistView, "field 'myDevicelistView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FragmentMyDevice target3 = this.target3;
    // target3 is nulled first, so a second unbind throws here.
    if (target3 == null) throw new IllegalStateException("Bindings already cleared.");
    this.target3 = null;

    target3.myDevicelistView = null;

    super.unbind();
  }
}
