/*
 * Connects probleDataForMonthFragment's annotated fields to the views of an inflated layout and
 * routes both arrow images' clicks to the fragment's onClick. The constructor looks up each view
 * by id, casts it to the field's type and stores it in the fragment. It also keeps the two
 * clickable views so unbind can detach their listeners. unbind nulls every bound field and removes
 * the listeners, and it can run only once per instance.
 */
package com.telrivia.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivia.R;
import com.telrivia.wedgit.zyclong.LineChart;

public class probleDataForMonthFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses a null value here to detect a second
     * call.
     */
    private probleDataForMonthFragment target;

    /**
     * Held only so unbind can remove the click listener from these two views.
     */
    private View leftSelectView;
    private View rightSelectView;

    public probleDataForMonthFragment_ViewBinding(final probleDataForMonthFragment target, View source) {
        this.target = target;

        View view;
        // Fails with the quoted description if the layout has no view with this id; the same view
        // is then cast to ImageView.
        view = Utils.findRequiredView(source, R.id.imageViewLeftSelect, "field 'imageViewLeftSelect' and method 'onClick'");
        target.imageViewLeftSelect = Utils.castView(view, R.id.imageViewLeftSelect, "field 'imageViewLeftSelect'", ImageView.class);
        leftSelectView = view;
        // Both arrows share one handler on the fragment, which tells them apart by view id; the
        // debouncing listener filters rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // Views that have no click handler are just looked up and cast in a single step.
        target.textViewSelectDay = Utils.findRequiredViewAsType(source, R.id.textViewSelectDay, "field 'textViewSelectDay'", TextView.class);
        view = Utils.findRequiredView(source, R.id.imageViewRightSelect, "field 'imageViewRightSelect' and method 'onClick'");
        target.imageViewRightSelect = Utils.castView(view, R.id.imageViewRightSelect, "field 'imageViewRightSelect'", ImageView.class);
        rightSelectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.textViewPeeTimeCount = Utils.findRequiredViewAsType(source, R.id.textViewPeeTimeCount, "field 'textViewPeeTimeCount'", TextView.class);
        target.textViewPeeTimeAverage = Utils.findRequiredViewAsType(source, R.id.textViewPeeTimeAverage, "field 'textViewPeeTimeAverage'", TextView.class);
        target.textViewDiaperTimeCount = Utils.findRequiredViewAsType(source, R.id.textViewDiaperTimeCount, "field 'textViewDiaperTimeCount'", TextView.class);
        target.textViewDiaperTimeAverage = Utils.findRequiredViewAsType(source, R.id.textViewDiaperTimeAverage, "field 'textViewDiaperTimeAverage'", TextView.class);
        target.textViewStoolTimeCount = Utils.findRequiredViewAsType(source, R.id.textViewStoolTimeCount, "field 'textViewStoolTimeCount'", TextView.class);
        target.textViewStoolTimeAverage = Utils.findRequiredViewAsType(source, R.id.textViewStoolTimeAverage, "field 'textViewStoolTimeAverage'", TextView.class);
        target.stoolTimeCountUnit = Utils.findRequiredViewAsType(source, R.id.stoolTimeCountUnit, "field 'stoolTimeCountUnit'", TextView.class);
        target.stoolTimeAverageUnit = Utils.findRequiredViewAsType(source, R.id.stoolTimeAverageUnit, "field 'stoolTimeAverageUnit'", TextView.class);
        target.stoolTimeCountTitle = Utils.findRequiredViewAsType(source, R.id.stoolTimeCountTitle, "field 'stoolTimeCountTitle'", TextView.class);
        target.stoolTimeAverageTitle = Utils.findRequiredViewAsType(source, R.id.stoolTimeAverageTitle, "field 'stoolTimeAverageTitle'", TextView.class);
        target.LineChartDataForMonth = Utils.findRequiredViewAsType(source, R.id.LineChartDataForMonth, "field 'LineChartDataForMonth'", LineChart.class);
    }

    @Override
    public void unbind() {
        probleDataForMonthFragment target = this.target;
        // A second unbind throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this point the fragment's view fields are null, so it has to check its own guard
        // (unbinder or rootView) before touching them.
        target.imageViewLeftSelect = null;
        target.textViewSelectDay = null;
        target.imageViewRightSelect = null;
        target.textViewPeeTimeCount = null;
        target.textViewPeeTimeAverage = null;
        target.textViewDiaperTimeCount = null;
        target.textViewDiaperTimeAverage = null;
        target.textViewStoolTimeCount = null;
        target.textViewStoolTimeAverage = null;
        target.stoolTimeCountUnit = null;
        target.stoolTimeAverageUnit = null;
        target.stoolTimeCountTitle = null;
        target.stoolTimeAverageTitle = null;
        target.LineChartDataForMonth = null;

        // Detaching the listeners stops the released views from calling back into the fragment.
        leftSelectView.setOnClickListener(null);
        leftSelectView = null;
        rightSelectView.setOnClickListener(null);
        rightSelectView = null;
    }
}
