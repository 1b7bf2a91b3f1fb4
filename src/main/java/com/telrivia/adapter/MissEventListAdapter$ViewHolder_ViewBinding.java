/*
 * Finds the views of an event row (container, kind, detail and time texts, type icon, confirm
 * button and confirmed label) by id and stores them in the holder's fields. unbind nulls every
 * field again. Construction must come before unbind, and unbind can run only once per instance.
 */
package com.telrivia.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrivia.R;

public class MissEventListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which is how a repeated unbind is detected and rejected.
   */
  private MissEventListAdapter.ViewHolder target;

  public MissEventListAdapter$ViewHolder_ViewBinding(MissEventListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The relativeLayout id is looked up as a ViewGroup, so any container type under that id
    // passes the type check.
    target.layout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'layout'", ViewGroup.class);
    target.textViewMessageKind = Utils.findRequiredViewAsType(source, R.id.textViewMessageKind, "field 'textViewMessageKind'", TextView.class);
    target.textViewMessageDetail = Utils.findRequiredViewAsType(source, R.id.textViewMessageDetail, "field 'textViewMessageDetail'", TextView.class);
    target.textViewTime = Utils.findRequiredViewAsType(source, R.id.textViewTime, "field 'textViewTime'", TextView.class);
    target.imageViewEventType = Utils.findRequiredViewAsType(source, R.id.imageViewEventType, "field 'imageViewEventType'", ImageView.class);
    // The confirm button and confirmed label must exist in the layout even though the adapter
    // hides them, because a missing required id throws here.
    target.toConfirmBtn = Utils.findRequiredViewAsType(source, R.id.btn_to_confirm, "field 'toConfirmBtn'", Button.class);
    target.hadConfirmTv = Utils.findRequiredViewAsType(source, R.id.tv_had_confirm, "field 'hadConfirmTv'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is read and the field cleared before the views are nulled, so a second call fails
    // with IllegalStateException instead of doing nothing.
    MissEventListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.textViewMessageKind = null;
    target.textViewMessageDetail = null;
    target.textViewTime = null;
    target.imageViewEventType = null;
    target.toConfirmBtn = null;
    target.hadConfirmTv = null;
  }
}
