/*
 * Connects a CustomerService screen to its layout. The constructor finds the layout, pager,
 * toolbar, segmented group and reply radio button, and stores them on the target. Clicks on the
 * reply and submit radio buttons go to target.onViewClicked along with the clicked view. unbind
 * reverses all of this and may run only once per binding; after it runs, the target's view fields
 * are null.
 */
package com.telrivia.activity;

import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivia.R;
import com.telrivia.wedgit.ViewPageLayout;

import info.hoang8f.android.segmented.SegmentedGroup;

public class CustomerService_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Set to null by unbind, so a second unbind call finds null and throws.
     */
    private CustomerService target;

    /**
     * Kept so unbind can detach the click listeners. The submit button has no field on the target,
     * so submitView is the only reference to it here.
     */
    private View replyView;
    private View submitView;

    public CustomerService_ViewBinding(CustomerService target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    public CustomerService_ViewBinding(final CustomerService target, View source) {
        super(target, source.getContext());

        this.target = target;

        // Each required lookup fails with the quoted description if the id is missing from the
        // layout or the view has another type.
        target.mylayout = Utils.findRequiredViewAsType(source, R.id.mylayout, "field 'mylayout'", ViewPageLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.segmentedGroupTypeSelect = Utils.findRequiredViewAsType(source, R.id.segmentedGroupTypeSelect, "field 'segmentedGroupTypeSelect'", SegmentedGroup.class);
        View view = Utils.findRequiredView(source, R.id.radioButtonReply, "field 'radioButtonReply' and method 'onViewClicked'");
        target.radioButtonReply = Utils.castView(view, R.id.radioButtonReply, "field 'radioButtonReply'", RadioButton.class);

        replyView = view;

        // The debounced listener filters rapid repeated taps and passes the view on, so
        // target.onViewClicked can tell the two radio buttons apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.radioButtonSubmit, "method 'onViewClicked'");

        submitView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CustomerService target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so a repeated call fails at the check above.
        this.target = null;

        target.mylayout = null;
        target.viewPager = null;
        target.toolbar = null;
        target.segmentedGroupTypeSelect = null;
        target.radioButtonReply = null;

        replyView.setOnClickListener(null);
        replyView = null;
        submitView.setOnClickListener(null);
        submitView = null;

        // The superclass unbind runs last, after this class has released its own views and
        // listeners.
        super.unbind();
    }
}
