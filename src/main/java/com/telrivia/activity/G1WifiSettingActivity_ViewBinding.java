/*
 * Wires G1WifiSettingActivity to its layout. The constructor fills the toolbar, refresh layout and
 * list fields from required views and forwards taps on the add view to onClick. unbind clears all
 * of them and throws if it is called a second time.
 */
package com.telrivia.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivia.R;

public class G1WifiSettingActivity_ViewBinding extends BaseActivity_ViewBinding {
    private G1WifiSettingActivity target;

    private View addView;

    public G1WifiSettingActivity_ViewBinding(G1WifiSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public G1WifiSettingActivity_ViewBinding(final G1WifiSettingActivity target, View source) {
        super(target, source.getContext());

        this.target = target;

        // The lookup throws at bind time if any of these ids is missing or its view has the wrong
        // type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        addView = Utils.findRequiredView(source, R.id.tv_add, "method 'onClick'");
        // Clicks are debounced across all debounced views, so further taps are ignored until the
        // main thread re-enables them after the current one.
        addView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        G1WifiSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.swipeRefreshLayout = null;
        target.recyclerView = null;

        // Removing the listener stops the view from keeping the activity reachable after unbind.
        addView.setOnClickListener(null);
        addView = null;

        super.unbind();
    }
}
