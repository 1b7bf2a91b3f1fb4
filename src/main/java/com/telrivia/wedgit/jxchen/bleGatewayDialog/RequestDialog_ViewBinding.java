/*
 * Connects a RequestDialog to its inflated layout. It looks up the message text view and both
 * buttons, and sends button clicks to the dialog's onClick. unbind undoes all of this; it may run
 * only once, and a second call throws.
 */
package com.telrivia.wedgit.jxchen.bleGatewayDialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivia.R;

public class RequestDialog_ViewBinding implements Unbinder {
    private RequestDialog target;

    private View okView;
    private View cancelView;

    public RequestDialog_ViewBinding(RequestDialog target) {
        // Searches from the dialog window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public RequestDialog_ViewBinding(final RequestDialog target, View source) {
        this.target = target;

        View view;
        // Fails with the quoted description if the layout has no view with this id or if that view
        // is not a TextView.
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onClick'");
        okView = view;
        // The debouncing listener drops repeat clicks that arrive before it re-enables itself, so
        // a quick double tap forwards one click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        RequestDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the views, so a later unbind stops at the null check above.
        this.target = null;

        target.tvContent = null;

        okView.setOnClickListener(null);
        okView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
