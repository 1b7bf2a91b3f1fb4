/*
 * Fills BaseActivity's four string fields from the resources of a context; the single-argument
 * constructor and the View constructor both pass through to the Context one.
 */
package com.telrivia.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import com.telrivia.R;

public class BaseActivity_ViewBinding implements Unbinder {

  public BaseActivity_ViewBinding(BaseActivity target) {
    this(target, target);
  }

  @Deprecated
  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this(target, source.getContext());
  }

  public BaseActivity_ViewBinding(BaseActivity target, Context context) {
    Resources res = context.getResources();
    target.permissionFloatWindow = res.getString(R.string.permission_Floating_window);
    target.permissionInstall = res.getString(R.string.permission_install);
    target.ok = res.getString(R.string.ok);
    target.cancel = res.getString(R.string.cancel);
  }

  /**
   * Nothing to release, since only strings were set.
   */
  @Override
  public void unbind() {
  }
}
