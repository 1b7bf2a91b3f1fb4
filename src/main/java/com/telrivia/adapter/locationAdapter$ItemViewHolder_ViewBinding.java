/*
 * Binds five child views of a location row, by id, into the fields of
 * locationAdapter.ItemViewHolder. unbind sets those fields to null. A second unbind throws
 * IllegalStateException because the target reference has already been cleared.
 */
package com.telrivia.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrivia.R;
import com.telrivia.wedgit.TimeLineMarker;

public class locationAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private locationAdapter.ItemViewHolder target;

  public locationAdapter$ItemViewHolder_ViewBinding(locationAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or has the wrong type. The quoted field
    // name goes into that error message.
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.addr = Utils.findRequiredViewAsType(source, R.id.addr, "field 'addr'", TextView.class);
    target.distant = Utils.findRequiredViewAsType(source, R.id.distant, "field 'distant'", TextView.class);
    target.lostMessage = Utils.findRequiredViewAsType(source, R.id.lostMessage, "field 'lostMessage'", TextView.class);
    target.itemTimeLineMark = Utils.findRequiredViewAsType(source, R.id.item_time_line_mark, "field 'itemTimeLineMark'", TimeLineMarker.class);
  }

  @Override
  public void unbind() {
    locationAdapter.ItemViewHolder target = this.target;
    // target being null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time = null;
    target.addr = null;
    target.distant = null;
    target.lostMessage = null;
    target.itemTimeLineMark = null;
  }
}
