/*
 * Binds PlayVideoActivity's toolbar and video view fields to views found by id in a layout tree
 * and clears them on unbind. The one-argument constructor searches the activity's window decor
 * view, and unbind throws if called twice and calls the parent unbind last.
 */
package com.telrivia.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import com.telrivia.R;
import com.leo.player.media.videoview.IjkVideoView;

public class PlayVideoActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PlayVideoActivity target;

  public PlayVideoActivity_ViewBinding(PlayVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PlayVideoActivity_ViewBinding(PlayVideoActivity target, View source) {
    super(target, source.getContext());

    this.target = target;

    // A missing view or one of the wrong type throws here, with the quoted field name in the
    // message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ijkVideoView = Utils.findRequiredViewAsType(source, R.id.ijkVideoView, "field 'ijkVideoView'", IjkVideoView.class);
  }

  @Override
  public void unbind() {
    PlayVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ijkVideoView = null;

    super.unbind();
  }
}
