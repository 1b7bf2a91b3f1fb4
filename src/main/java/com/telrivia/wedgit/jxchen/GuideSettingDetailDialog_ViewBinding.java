/*
 * Binds the three views of GuideSettingDetailDialog and routes clicks on the confirm button and
 * the close icon to its OnClick, which chooses by view id. unbind() nulls the fields, removes both
 * listeners and forgets the dialog, and it throws if called twice.
 */
package com.telrivia.wedgit.jxchen;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivia.R;

public class GuideSettingDetailDialog_ViewBinding implements Unbinder {
    private GuideSettingDetailDialog target;

    private View closeView;
    private View buttonView;

    @UiThread
    public GuideSettingDetailDialog_ViewBinding(GuideSettingDetailDialog target) {
        // Searches from the dialog window's decor view, so setContentView must have run first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GuideSettingDetailDialog_ViewBinding(final GuideSettingDetailDialog target, View source) {
        this.target = target;

        View view;
        target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        // The confirm button is both a bound field and a click source, so one lookup serves both;
        // castView throws if the view is not a Button.
        view = Utils.findRequiredView(source, R.id.button, "field 'button' and method 'OnClick'");
        target.button = Utils.castView(view, R.id.button, "field 'button'", Button.class);
        buttonView = view;
        // Debounced listeners ignore further clicks until the re-enable posted to the main thread
        // runs, so a quick double tap confirms once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'OnClick'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClick(clickedView);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        GuideSettingDetailDialog target = this.target;
        // Guards against a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textView = null;
        target.webView = null;
        target.button = null;

        // Listeners are removed so the views no longer reference the dialog.
        buttonView.setOnClickListener(null);
        buttonView = null;
        closeView.setOnClickListener(null);
        closeView = null;

    }
}
