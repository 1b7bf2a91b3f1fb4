/*
 * Binds the eleven views of probleDataForDayFragment by id, which is how its @BindView and
 * @OnClick annotations take effect. Five of them also get a DebouncingOnClickListener that
 * forwards to target.onClick. Those five views are kept in fields so unbind can detach their
 * listeners. unbind nulls every target field and listener, and may run only once.
 */
package com.telrivia.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivia.R;
import com.telrivia.wedgit.zyclong.DataDayTextView;
import com.telrivia.wedgit.zyclong.DataDayView;

public class probleDataForDayFragment_ViewBinding implements Unbinder {
    private probleDataForDayFragment target;

    /**
     * Kept only so unbind can remove the click listeners that reference target.
     */
    private View viewLeftSelect;
    private View viewRightSelect;
    private View viewPeeLayout;
    private View viewStoolLayout;
    private View viewDiaperLayout;

    public probleDataForDayFragment_ViewBinding(final probleDataForDayFragment target, View source) {
        this.target = target;

        View view;
        // Looked up once and then cast, because the same view serves both as a field and as a
        // click source; the description names both uses in the error message.
        view = Utils.findRequiredView(source, R.id.imageViewLeftSelect, "field 'imageViewLeftSelect' and method 'onClick'");
        target.imageViewLeftSelect = Utils.castView(view, R.id.imageViewLeftSelect, "field 'imageViewLeftSelect'", ImageView.class);
        viewLeftSelect = view;
        // Filters rapid repeated clicks before calling onClick, so a quick double tap does not
        // usually shift the window twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Passes the clicked view through, so onClick can switch on its id.
                target.onClick(clicked);
            }
        });
        target.textViewSelectDay = Utils.findRequiredViewAsType(source, R.id.textViewSelectDay, "field 'textViewSelectDay'", TextView.class);
        view = Utils.findRequiredView(source, R.id.imageViewRightSelect, "field 'imageViewRightSelect' and method 'onClick'");
        target.imageViewRightSelect = Utils.castView(view, R.id.imageViewRightSelect, "field 'imageViewRightSelect'", ImageView.class);
        viewRightSelect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Plain field lookup: these views have no click handler and are not kept for unbind.
        target.dataDayTextViewHeadDate = Utils.findRequiredViewAsType(source, R.id.dataDayTextViewHeadDate, "field 'dataDayTextViewHeadDate'", DataDayTextView.class);
        target.dataDayViewDateDetail = Utils.findRequiredViewAsType(source, R.id.dataDayViewDateDetail, "field 'dataDayViewDateDetail'", DataDayView.class);
        view = Utils.findRequiredView(source, R.id.peeCheckBoxLayout, "field 'peeCheckBoxLayout' and method 'onClick'");
        target.peeCheckBoxLayout = Utils.castView(view, R.id.peeCheckBoxLayout, "field 'peeCheckBoxLayout'", LinearLayout.class);
        viewPeeLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.peeCheckBox = Utils.findRequiredViewAsType(source, R.id.peeCheckBox, "field 'peeCheckBox'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.stoolCheckBoxLayout, "field 'stoolCheckBoxLayout' and method 'onClick'");
        target.stoolCheckBoxLayout = Utils.castView(view, R.id.stoolCheckBoxLayout, "field 'stoolCheckBoxLayout'", LinearLayout.class);
        viewStoolLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.stoolCheckBox = Utils.findRequiredViewAsType(source, R.id.stoolCheckBox, "field 'stoolCheckBox'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.diaperCheckBoxLayout, "field 'diaperCheckBoxLayout' and method 'onClick'");
        target.diaperCheckBoxLayout = Utils.castView(view, R.id.diaperCheckBoxLayout, "field 'diaperCheckBoxLayout'", LinearLayout.class);
        viewDiaperLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.diaperCheckBox = Utils.findRequiredViewAsType(source, R.id.diaperCheckBox, "field 'diaperCheckBox'", CheckBox.class);
    }

    @Override
    public void unbind() {
        probleDataForDayFragment target = this.target;
        // A second unbind call throws, because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageViewLeftSelect = null;
        target.textViewSelectDay = null;
        target.imageViewRightSelect = null;
        target.dataDayTextViewHeadDate = null;
        target.dataDayViewDateDetail = null;
        target.peeCheckBoxLayout = null;
        target.peeCheckBox = null;
        target.stoolCheckBoxLayout = null;
        target.stoolCheckBox = null;
        target.diaperCheckBoxLayout = null;
        target.diaperCheckBox = null;

        // The anonymous listeners capture target, so clearing them stops the views from holding
        // the fragment after unbind.
        viewLeftSelect.setOnClickListener(null);
        viewLeftSelect = null;
        viewRightSelect.setOnClickListener(null);
        viewRightSelect = null;
        viewPeeLayout.setOnClickListener(null);
        viewPeeLayout = null;
        viewStoolLayout.setOnClickListener(null);
        viewStoolLayout = null;
        viewDiaperLayout.setOnClickListener(null);
        viewDiaperLayout = null;
    }
}
