/*
 * Connects AddMissingEventActivity to its layout and forwards its touch and click events to it.
 * The constructor finds each required view under the source root, writes the typed views into the
 * activity's fields, and attaches listeners. Touches on the event name, event time and time icon
 * go to the activity's onTouch(View). Clicks on the preview, delete, submit, add-video and play
 * views go to onClick(View). The view references kept here let unbind detach those listeners
 * later, and unbind may run only once per binding.
 */
package com.telrivia.activity;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivia.R;

public class AddMissingEventActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AddMissingEventActivity target;

  /**
   * Each view with a listener is kept in its own field so unbind can remove that listener, even
   * for views the activity holds no field for.
   */
  private View viewEventName;

  private View viewEventTime;

  private View viewEventTimeIcon;

  private View viewVideoPreview;

  private View viewVideoDelete;

  private View viewSubmit;

  private View viewAddVideo;

  private View viewVideoPlay;

  /**
   * Uses the window's decor view as the root, so the ids are searched across the whole activity
   * window.
   */
  public AddMissingEventActivity_ViewBinding(AddMissingEventActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @SuppressLint("ClickableViewAccessibility")
  public AddMissingEventActivity_ViewBinding(AddMissingEventActivity target, View source) {
    // The base binding handles the BaseActivity part of the target; it gets only the context, not
    // the view tree.
    super(target, source.getContext());

    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is of another type, so a
    // layout missing any of these ids fails here at bind time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.et_event_name, "field 'etEventName' and method 'onTouch'");
    target.etEventName = Utils.castView(view, R.id.et_event_name, "field 'etEventName'", EditText.class);
    viewEventName = view;
    // The MotionEvent is dropped; the activity sees only which view was touched. The boolean it
    // returns decides whether the touch counts as consumed, in which case the view's own touch
    // handling is skipped.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_event_time, "field 'etEventTime' and method 'onTouch'");
    target.etEventTime = Utils.castView(view, R.id.et_event_time, "field 'etEventTime'", EditText.class);
    viewEventTime = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_event_time, "field 'ivEventTime' and method 'onTouch'");
    target.ivEventTime = Utils.castView(view, R.id.iv_event_time, "field 'ivEventTime'", ImageView.class);
    viewEventTimeIcon = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v);
      }
    });
    target.etMissingEventDetail = Utils.findRequiredViewAsType(source, R.id.et_missing_event_detail, "field 'etMissingEventDetail'", EditText.class);
    target.layoutDetailAndVideo = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'layoutDetailAndVideo'", ViewGroup.class);
    target.layoutAddVideo = Utils.findRequiredViewAsType(source, R.id.layout_addVideo, "field 'layoutAddVideo'", ViewGroup.class);
    target.layoutHadAddVideo = Utils.findRequiredViewAsType(source, R.id.layout_hadAddVideo, "field 'layoutHadAddVideo'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.iv_video_preview, "field 'ivVideoPreview' and method 'onClick'");
    target.ivVideoPreview = Utils.castView(view, R.id.iv_video_preview, "field 'ivVideoPreview'", ImageView.class);
    viewVideoPreview = view;
    // Clicks go through ButterKnife's debouncing listener, so a rapid second click is ignored
    // until the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_delete, "field 'ivVideoDelete' and method 'onClick'");
    target.ivVideoDelete = Utils.castView(view, R.id.iv_video_delete, "field 'ivVideoDelete'", ImageView.class);
    viewVideoDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'buttonSubmit' and method 'onClick'");
    target.buttonSubmit = Utils.castView(view, R.id.btn_submit, "field 'buttonSubmit'", Button.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The add-video and play icons have no activity field. The listener is the only binding, and
    // the view is kept only in viewAddVideo or viewVideoPlay for unbind.
    view = Utils.findRequiredView(source, R.id.iv_add_video, "method 'onClick'");
    viewAddVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_play, "method 'onClick'");
    viewVideoPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AddMissingEventActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etEventName = null;
    target.etEventTime = null;
    target.ivEventTime = null;
    target.etMissingEventDetail = null;
    target.layoutDetailAndVideo = null;
    target.layoutAddVideo = null;
    target.layoutHadAddVideo = null;
    target.ivVideoPreview = null;
    target.ivVideoDelete = null;
    target.buttonSubmit = null;

    // Removing the listeners drops the anonymous classes that reference the activity, so the views
    // no longer hold it after unbind.
    viewEventName.setOnTouchListener(null);
    viewEventName = null;
    viewEventTime.setOnTouchListener(null);
    viewEventTime = null;
    viewEventTimeIcon.setOnTouchListener(null);
    viewEventTimeIcon = null;
    viewVideoPreview.setOnClickListener(null);
    viewVideoPreview = null;
    viewVideoDelete.setOnClickListener(null);
    viewVideoDelete = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewAddVideo.setOnClickListener(null);
    viewAddVideo = null;
    viewVideoPlay.setOnClickListener(null);
    viewVideoPlay = null;

    // The base binding is cleared last, after this class has released its own fields.
    super.unbind();
  }
}
