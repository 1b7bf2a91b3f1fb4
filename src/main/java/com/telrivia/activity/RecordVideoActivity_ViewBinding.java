/*
 * Binds RecordVideoActivity's views from its layout and wires five of them to the activity's
 * onClick. The constructor looks up each required view by id, and a missing id or wrong view class
 * throws with the quoted field or method name. The flash and finish views are stored both in the
 * activity and here, while the camera-switch, cancel and submit views are kept only here. unbind
 * may run once: it clears the activity's seven view fields, detaches the five listeners, then
 * unbinds the base binding.
 */
package com.telrivia.activity;

import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivia.R;
import com.telrivia.wedgit.jxchen.RecordProgess;

public class RecordVideoActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Null once unbind has run; a second unbind throws on that check.
   */
  private RecordVideoActivity target;

  private View viewFlash;

  private View viewFinish;

  private View viewChangeCamera;

  private View viewCancel;

  private View viewSubmit;

  public RecordVideoActivity_ViewBinding(RecordVideoActivity target) {
    // Uses the decor view, so the layout must be set before binding; RecordVideoActivity calls
    // ButterKnife.bind right after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public RecordVideoActivity_ViewBinding(final RecordVideoActivity target, View source) {
    super(target, source.getContext());

    this.target = target;

    View view;
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceview, "field 'mSurfaceView'", SurfaceView.class);
    view = Utils.findRequiredView(source, R.id.iv_flash, "field 'imageViewFlash' and method 'onClick'");
    target.imageViewFlash = Utils.castView(view, R.id.iv_flash, "field 'imageViewFlash'", ImageView.class);
    viewFlash = view;
    // The debouncing listener drops repeated clicks that arrive before the first is handled. This
    // works on top of the activity's own 2000 ms limits for flash and camera switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRecordLayout = Utils.findRequiredViewAsType(source, R.id.layout_record, "field 'mRecordLayout'", ViewGroup.class);
    // The record button gets no click listener here, because the activity drives it with a touch
    // listener.
    target.mRecordBtn = Utils.findRequiredViewAsType(source, R.id.btn_record, "field 'mRecordBtn'", Button.class);
    view = Utils.findRequiredView(source, R.id.iv_finish, "field 'ivFinish' and method 'onClick'");
    target.ivFinish = Utils.castView(view, R.id.iv_finish, "field 'ivFinish'", ImageView.class);
    viewFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRecordProgess = Utils.findRequiredViewAsType(source, R.id.recordProgess, "field 'mRecordProgess'", RecordProgess.class);
    target.mFinishRecordLinearlayout = Utils.findRequiredViewAsType(source, R.id.linearLayout_finish_record, "field 'mFinishRecordLinearlayout'", ViewGroup.class);
    // Click-only views: the activity keeps no field for them, so these references exist only for
    // unbind.
    view = Utils.findRequiredView(source, R.id.iv_change_other_camera, "method 'onClick'");
    viewChangeCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RecordVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSurfaceView = null;
    target.imageViewFlash = null;
    target.mRecordLayout = null;
    target.mRecordBtn = null;
    target.ivFinish = null;
    target.mRecordProgess = null;
    target.mFinishRecordLinearlayout = null;

    // Listeners are removed before the references are dropped, so the anonymous listeners, which
    // hold the activity, are no longer attached to the views.
    viewFlash.setOnClickListener(null);
    viewFlash = null;
    viewFinish.setOnClickListener(null);
    viewFinish = null;
    viewChangeCamera.setOnClickListener(null);
    viewChangeCamera = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;

    super.unbind();
  }
}
