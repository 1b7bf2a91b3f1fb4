/*
 * Connects FeedbackSubmitFragment to its layout: the constructor looks up the text field, both
 * counters and the submit button, routes clicks on the submit button and the three picture slots
 * to submit and uploadPic1Click through uploadPic3Click, and fills the fragment's string fields
 * from the resources of the source view's context. unbind reverses the view part, clearing the
 * four view fields and detaching the four click listeners.
 */
package com.telrivia.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivia.R;

public class FeedbackSubmitFragment_ViewBinding implements Unbinder {
  private FeedbackSubmitFragment target;

  private View submitView;

  private View uploadPic1View;

  private View uploadPic2View;

  private View uploadPic3View;

  public FeedbackSubmitFragment_ViewBinding(final FeedbackSubmitFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, so a mismatched layout
    // fails at bind time rather than on first use.
    target.feedbackContentText = Utils.findRequiredViewAsType(source, R.id.feedback_content_text, "field 'feedbackContentText'", EditText.class);
    target.restWordNum = Utils.findRequiredViewAsType(source, R.id.feedback_rest_word_num, "field 'restWordNum'", TextView.class);
    target.restPicNum = Utils.findRequiredViewAsType(source, R.id.feedback_rest_pic_num, "field 'restPicNum'", TextView.class);
    // The submit button is both a field and a click target, so it is found once and cast
    // separately; the view is kept so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.feedback_submit_button, "field 'submit' and method 'submit'");
    target.submit = Utils.castView(view, R.id.feedback_submit_button, "field 'submit'", Button.class);
    submitView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has finished the
    // current one, so a quick double tap fires one click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    // The slot buttons are only click targets here; the fragment looks them up itself for
    // picButtons.
    view = Utils.findRequiredView(source, R.id.upload_pic_1, "");
    uploadPic1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadPic1Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_pic_2, "");
    uploadPic2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadPic2Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_pic_3, "");
    uploadPic3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadPic3Click();
      }
    });

    // Strings come from the bound view's context, so they follow its resource configuration, such
    // as the current locale.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.useCamera = res.getString(R.string.takePicture);
    target.chooseImage = res.getString(R.string.localPicture);
    target.largerImage = res.getString(R.string.larger_image);
    target.delete = res.getString(R.string.delete);
    target.permissionWrite = res.getString(R.string.permission_write);
    target.permissionCamera = res.getString(R.string.permission_camera);
    target.chooseImageOver3 = res.getString(R.string.choose_image_over_three);
    target.pictures = res.getString(R.string.pictures);
    target.allPictures = res.getString(R.string.all_pictures);
    target.ok = res.getString(R.string.ok);
    target.preview = res.getString(R.string.preview);
    target.select = res.getString(R.string.select);
    target.thisWeek = res.getString(R.string.this_week);
    target.thisMonth = res.getString(R.string.this_month);
    target.illegalCharacters = res.getString(R.string.illegal_characters);
  }

  @Override
  public void unbind() {
    FeedbackSubmitFragment target = this.target;
    // Nulling target first makes a second unbind throw; the string fields keep their values.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedbackContentText = null;
    target.restWordNum = null;
    target.restPicNum = null;
    target.submit = null;

    // Removing the listeners stops the views from holding the fragment through them.
    submitView.setOnClickListener(null);
    submitView = null;
    uploadPic1View.setOnClickListener(null);
    uploadPic1View = null;
    uploadPic2View.setOnClickListener(null);
    uploadPic2View = null;
    uploadPic3View.setOnClickListener(null);
    uploadPic3View = null;
  }
}
