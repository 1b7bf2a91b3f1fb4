/*
 * Connects G1SettingActivity to its inflated layout. The constructor looks up each required view
 * by id, stores the toolbar into the activity, and gives thirteen clickable views a listener that
 * forwards the tapped view to the activity's onClick. For the alert, show, wlan and info rows, the
 * container, the text and the icon all get the same forwarding, so a tap anywhere on a row reaches
 * onClick, which receives the actual view and can tell the parts apart by id. unbind reverses all
 * of this: it detaches every listener, drops the references and then lets the base binding clean
 * up. Construction must come after the layout is set, and unbind may run only once.
 */
package com.telrivia.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivia.R;

public class G1SettingActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Stays non-null between construction and unbind, and unbind treats null here as a sign that
     * it has already run.
     */
    private G1SettingActivity target;
    /**
     * The clickable views are held only by this binding and not by the activity, so unbind can
     * still reach them to remove their listeners.
     */
    private View viewAlert;
    private View textAlert;
    private View iconAlert;
    private View viewShow;
    private View textShow;
    private View iconShow;
    private View viewWlan;
    private View textWlan;
    private View iconWlan;
    private View viewInfo;
    private View textInfo;
    private View iconInfo;
    private View buttonUnbind;

    public G1SettingActivity_ViewBinding(G1SettingActivity target) {
        // Binds against the window's decor view, so the activity's content view must already be
        // set. Otherwise the required lookups find nothing and throw.
        this(target, target.getWindow().getDecorView());
    }

    public G1SettingActivity_ViewBinding(final G1SettingActivity target, View source) {
        super(target, source.getContext());

        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view is not a
        // Toolbar, so a layout mismatch shows up at bind time rather than as a later null.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        viewAlert = Utils.findRequiredView(source, R.id.view_alert, "method 'onClick'");
        // DebouncingOnClickListener ignores further clicks, on this or any other debounced view,
        // until the main thread re-enables them after the current click. A quick double tap
        // therefore calls onClick once, and every listener below follows the same pattern.
        viewAlert.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on unchanged, so the activity can tell the container,
                // text and icon of each row apart by their ids.
                target.onClick(p0);
            }
        });
        textAlert = Utils.findRequiredView(source, R.id.tv_alert, "method 'onClick'");
        textAlert.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        iconAlert = Utils.findRequiredView(source, R.id.iv_alert, "method 'onClick'");
        iconAlert.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        viewShow = Utils.findRequiredView(source, R.id.view_show, "method 'onClick'");
        viewShow.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        textShow = Utils.findRequiredView(source, R.id.tv_show, "method 'onClick'");
        textShow.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        iconShow = Utils.findRequiredView(source, R.id.iv_show, "method 'onClick'");
        iconShow.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        viewWlan = Utils.findRequiredView(source, R.id.view_wlan, "method 'onClick'");
        viewWlan.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        textWlan = Utils.findRequiredView(source, R.id.tv_wlan, "method 'onClick'");
        textWlan.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        iconWlan = Utils.findRequiredView(source, R.id.iv_wlan, "method 'onClick'");
        iconWlan.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        viewInfo = Utils.findRequiredView(source, R.id.view_info, "method 'onClick'");
        viewInfo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        textInfo = Utils.findRequiredView(source, R.id.tv_info, "method 'onClick'");
        textInfo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        iconInfo = Utils.findRequiredView(source, R.id.iv_info, "method 'onClick'");
        iconInfo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The unbind button goes through the same shared onClick handler as the four rows.
        buttonUnbind = Utils.findRequiredView(source, R.id.button_unbind, "method 'onClick'");
        buttonUnbind.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        G1SettingActivity target = this.target;
        // A second unbind finds target already null and throws instead of touching fields that are
        // already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the activity's field and each view's listener removes the references in both
        // directions, so neither the activity nor the views keep the other reachable after unbind.
        target.toolbar = null;

        viewAlert.setOnClickListener(null);
        viewAlert = null;
        textAlert.setOnClickListener(null);
        textAlert = null;
        iconAlert.setOnClickListener(null);
        iconAlert = null;
        viewShow.setOnClickListener(null);
        viewShow = null;
        textShow.setOnClickListener(null);
        textShow = null;
        iconShow.setOnClickListener(null);
        iconShow = null;
        viewWlan.setOnClickListener(null);
        viewWlan = null;
        textWlan.setOnClickListener(null);
        textWlan = null;
        iconWlan.setOnClickListener(null);
        iconWlan = null;
        viewInfo.setOnClickListener(null);
        viewInfo = null;
        textInfo.setOnClickListener(null);
        textInfo = null;
        iconInfo.setOnClickListener(null);
        iconInfo = null;
        buttonUnbind.setOnClickListener(null);
        buttonUnbind = null;

        // The base cleanup runs last, after this class has cleared its own fields.
        super.unbind();
    }
}
