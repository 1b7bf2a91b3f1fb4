/*
 * Binds the EventDialog's RecyclerView field and routes the acknowledgement button's clicks to its
 * onClick. unbind() drops both and the reference to the dialog.
 */
package com.telrivia.wedgit.jxchen;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivia.R;

public class EventDialog_ViewBinding implements Unbinder {
    private EventDialog target;

    private View iSeeView;

    @UiThread
    public EventDialog_ViewBinding(EventDialog target) {
        // Searches from the dialog window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EventDialog_ViewBinding(final EventDialog target, View source) {
        this.target = target;

        View view;
        // Throws at bind time if notification_message is absent or is not a RecyclerView.
        target.msgListView = Utils.findRequiredViewAsType(source, R.id.notification_message, "field 'msgListView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.notification_i_see, "method 'onClick'");
        iSeeView = view;
        // Debounced: clicks arriving before the re-enable posted to the main thread runs are
        // ignored.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        EventDialog target = this.target;
        // Unbinding twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.msgListView = null;

        iSeeView.setOnClickListener(null);
        iSeeView = null;

    }
}
