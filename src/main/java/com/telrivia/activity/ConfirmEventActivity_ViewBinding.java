/*
 * Binds ConfirmEventActivity's fields to their views by id and routes one touch listener to
 * target.onTouch and five click listeners to target.onClick. It also copies twelve string
 * resources into target fields once, at bind time. Two of the clickable views, add video and play
 * video, get no field and are reached only through their listeners. Every view with a listener is
 * also kept here, so unbind can detach the listener before dropping the view.
 */
package com.telrivia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivia.R;

public class ConfirmEventActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ConfirmEventActivity target;

  /**
   * Views that carry listeners, held only so unbind can remove them.
   */
  private View chooseDiaperView;
  private View videoPreviewView;
  private View videoDeleteView;
  private View submitView;
  private View addVideoView;
  private View playVideoView;

  /**
   * The decor view is the root, so the content view must be set before binding.
   */
  public ConfirmEventActivity_ViewBinding(ConfirmEventActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The touch listener below does not call performClick, which lint would otherwise flag.
   */
  @SuppressLint("ClickableViewAccessibility")
  public ConfirmEventActivity_ViewBinding(final ConfirmEventActivity target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    View view;
    // A missing id fails here with a message naming both the field and the onTouch method.
    view = Utils.findRequiredView(source, R.id.et_choose_diaper, "field 'etChooseDiaper' and method 'onTouch'");
    target.etChooseDiaper = Utils.castView(view, R.id.et_choose_diaper, "field 'etChooseDiaper'", EditText.class);
    chooseDiaperView = view;
    // The MotionEvent is not passed on; target.onTouch sees only the view, and its return value
    // decides whether the event is consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0);
      }
    });
    target.radioGroupEventAccuracy = Utils.findRequiredViewAsType(source, R.id.radioGroup_event_accuracy, "field 'radioGroupEventAccuracy'", RadioGroup.class);
    target.tvChooseDiaperTitle = Utils.findRequiredViewAsType(source, R.id.tv_chooseDiaperTitle, "field 'tvChooseDiaperTitle'", TextView.class);
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
    target.tvQuestion2 = Utils.findRequiredViewAsType(source, R.id.tv_question2, "field 'tvQuestion2'", TextView.class);
    target.radioGroupActuallyEvent = Utils.findRequiredViewAsType(source, R.id.radioGroup_actually_event, "field 'radioGroupActuallyEvent'", RadioGroup.class);
    target.tvQuestion3 = Utils.findRequiredViewAsType(source, R.id.tv_question3, "field 'tvQuestion3'", TextView.class);
    target.layoutInputDetail = Utils.findRequiredViewAsType(source, R.id.relativeLayout_input_detail, "field 'layoutInputDetail'", RelativeLayout.class);
    target.ivEventType = Utils.findRequiredViewAsType(source, R.id.iv_eventType, "field 'ivEventType'", ImageView.class);
    target.tvMsgTitle = Utils.findRequiredViewAsType(source, R.id.tv_msgTitle, "field 'tvMsgTitle'", TextView.class);
    target.tvMsgDetail = Utils.findRequiredViewAsType(source, R.id.tv_msgDetail, "field 'tvMsgDetail'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    target.layoutAddVideo = Utils.findRequiredViewAsType(source, R.id.layout_addVideo, "field 'layoutAddVideo'", ViewGroup.class);
    target.layoutHadAddVideo = Utils.findRequiredViewAsType(source, R.id.layout_hadAddVideo, "field 'layoutHadAddVideo'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.iv_video_preview, "field 'ivVideoPreview' and method 'onClick'");
    target.ivVideoPreview = Utils.castView(view, R.id.iv_video_preview, "field 'ivVideoPreview'", ImageView.class);
    videoPreviewView = view;
    // Debounced listeners ignore a click that arrives while another debounced click is still being
    // handled, so quick double taps run once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five click listeners call the same target.onClick, which has to tell them apart by
        // view id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_delete, "field 'ivVideoDelete' and method 'onClick'");
    target.ivVideoDelete = Utils.castView(view, R.id.iv_video_delete, "field 'ivVideoDelete'", ImageView.class);
    videoDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound only for its click, so no target field is set.
    view = Utils.findRequiredView(source, R.id.iv_add_video, "method 'onClick'");
    addVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_play, "method 'onClick'");
    playVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // The strings are resolved once against the context's current configuration and stored as
    // plain fields.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.peeTitle = res.getString(R.string.peeMessage);
    target.changeTitle = res.getString(R.string.changeMessage);
    target.stoolTitle = res.getString(R.string.stool_message);
    target.odorTitle = res.getString(R.string.odorMessage);
    target.peeDetail = res.getString(R.string.peeMessagedetial);
    target.changeDetail = res.getString(R.string.changeMessagedetial);
    target.peeEvent = res.getString(R.string.pee_event);
    target.changeDiaperEvent = res.getString(R.string.change_diaper_event);
    target.stoolEvent = res.getString(R.string.stool_event);
    target.odorEvent = res.getString(R.string.odor_event);
    target.noEvent = res.getString(R.string.no_event);
    target.otherEvent = res.getString(R.string.other_event);
  }

  @Override
  public void unbind() {
    // A second unbind throws, because the target reference is cleared on the first.
    ConfirmEventActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etChooseDiaper = null;
    target.radioGroupEventAccuracy = null;
    target.tvChooseDiaperTitle = null;
    target.tvQuestion = null;
    target.tvQuestion2 = null;
    target.radioGroupActuallyEvent = null;
    target.tvQuestion3 = null;
    target.layoutInputDetail = null;
    target.ivEventType = null;
    target.tvMsgTitle = null;
    target.tvMsgDetail = null;
    target.tvTime = null;
    target.editText = null;
    target.layoutAddVideo = null;
    target.layoutHadAddVideo = null;
    target.ivVideoPreview = null;
    target.ivVideoDelete = null;
    target.btnSubmit = null;

    // Listeners are detached so the views no longer hold references to the target.
    chooseDiaperView.setOnTouchListener(null);
    chooseDiaperView = null;
    videoPreviewView.setOnClickListener(null);
    videoPreviewView = null;
    videoDeleteView.setOnClickListener(null);
    videoDeleteView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    addVideoView.setOnClickListener(null);
    addVideoView = null;
    playVideoView.setOnClickListener(null);
    playVideoView = null;

    super.unbind();
  }
}
