/*
 * Wires BabyInfoFragment to its layout. The constructor finds the two text views and the button,
 * stores them in the fragment's fields, and sends clicks on the button and on both border views to
 * target.onClick through debouncing listeners. unbind undoes this: it nulls the fragment's fields
 * and detaches the listeners. It throws if it is called a second time.
 */
package com.telrivia.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivia.R;

public class BabyInfoFragment_ViewBinding implements Unbinder {

    @Override
    public void unbind() {
        BabyInfoFragment target = this.target;
        // A null target means unbind already ran, so a repeated call throws instead of failing on
        // the nulled views.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.tvSex = null;
            target.tvBirthday = null;
            target.button = null;
            this.buttonView.setOnClickListener(null);
            this.buttonView = null;
            this.boarder1View.setOnClickListener(null);
            this.boarder1View = null;
            this.boarder2View.setOnClickListener(null);
            this.boarder2View = null;
        }
    }

    public BabyInfoFragment_ViewBinding(final BabyInfoFragment target, View source) {
        this.target = target;
        target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
        target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
        // One lookup serves both as the button field and as a click source, so it is kept in
        // buttonView for unbind.
        View view = Utils.findRequiredView(source, R.id.button, "field 'button' and method 'onClick'");
        target.button = Utils.castView(view, R.id.button, "field 'button'", Button.class);
        this.buttonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The view variable is reused for each click-only view; each one is saved to its own field
        // before its listener is set.
        view = Utils.findRequiredView(source, R.id.view_boarder1, "method 'onClick'");
        this.boarder1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_boarder2, "method 'onClick'");
        this.boarder2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * These references exist only so unbind can remove the click listeners later.
     */
    private BabyInfoFragment target;
    private View buttonView;
    private View boarder1View;
    private View boarder2View;
}
