/*
 * Connects AuthorizationActivity to its layout. The constructor fills the activity's seven
 * @BindView fields from the source tree, forwards layoutHead clicks to the activity's no-argument
 * onClick, and loads the authorization title from resources. unbind nulls those views and detaches
 * the click listener, and a second unbind throws.
 */
package com.telrivia.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivia.R;
import com.telrivia.wedgit.CircleImageView;

public class AuthorizationActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AuthorizationActivity target;

  /**
   * layoutHead has no field in the activity, so this reference is the only way unbind can remove
   * its click listener.
   */
  private View viewHead;

  public AuthorizationActivity_ViewBinding(AuthorizationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The target parameter is final so the anonymous click listener below can call it.
   */
  public AuthorizationActivity_ViewBinding(final AuthorizationActivity target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.recyclerViewAuthorList = Utils.findRequiredViewAsType(source, R.id.recyclerViewAuthorList, "field 'recyclerViewAuthorList'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.headProble = Utils.findRequiredViewAsType(source, R.id.head_proble, "field 'headProble'", CircleImageView.class);
    target.textViewProbleNickName = Utils.findRequiredViewAsType(source, R.id.textViewProbleNickName, "field 'textViewProbleNickName'", TextView.class);
    target.textViewProbleAge = Utils.findRequiredViewAsType(source, R.id.textViewProbleAge, "field 'textViewProbleAge'", TextView.class);
    target.imageViewQRcode = Utils.findRequiredViewAsType(source, R.id.imageViewQRcode, "field 'imageViewQRcode'", ImageView.class);
    target.noAuthUserLayout = Utils.findRequiredViewAsType(source, R.id.noAuthUserLayout, "field 'noAuthUserLayout'", RelativeLayout.class);
    View view;
    // The activity's onClick takes no view, so the clicked view passed to doClick is dropped.
    view = Utils.findRequiredView(source, R.id.layoutHead, "method 'onClick'");
    viewHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    // Resolved through the source view's context and filled here, so the title is ready before
    // initView sets it on the toolbar.
    target.authorization = source.getContext().getResources().getString(R.string.authorization);
  }

  @Override
  public void unbind() {
    AuthorizationActivity target = this.target;
    // Throws on a second call, because the first unbind has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewAuthorList = null;
    target.toolbar = null;
    target.headProble = null;
    target.textViewProbleNickName = null;
    target.textViewProbleAge = null;
    target.imageViewQRcode = null;
    target.noAuthUserLayout = null;

    viewHead.setOnClickListener(null);
    viewHead = null;

    super.unbind();
  }
}
