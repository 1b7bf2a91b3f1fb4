/*
 * ButterKnife binding that fills WebpageActivity's webView and toolbar from a root view and clears
 * them on unbind.
 */
package com.telrivia.activity;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import com.telrivia.R;

public class WebpageActivity_ViewBinding extends BaseActivity_ViewBinding {
  private WebpageActivity activity;

  public WebpageActivity_ViewBinding(WebpageActivity activity) {
    // Uses the window's decor view as the root to search.
    this(activity, activity.getWindow().getDecorView());
  }

  @Override
  public void unbind() {
    WebpageActivity target = activity;
    // The stored activity is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.webView = null;
    target.toolbar = null;

    super.unbind();
  }

  public WebpageActivity_ViewBinding(WebpageActivity activity, View view) {
    super(activity, view.getContext());

    this.activity = activity;

    activity.webView = Utils.findRequiredViewAsType(view, R.id.webView, "field 'webView'", WebView.class);
    activity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }
}
