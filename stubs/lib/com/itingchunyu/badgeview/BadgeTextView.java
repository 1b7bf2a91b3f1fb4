// Stand-in for com.itingchunyu.badgeview.BadgeTextView (not served by Maven Central): a red round
// badge showing a count (none for 0), set over the top-right corner of a target view.
package com.itingchunyu.badgeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeTextView extends TextView implements IBadgeTextView {
    private final FrameLayout.LayoutParams params =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);

    public BadgeTextView(Context context) {
        super(context);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.RED);
        setBackground(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        setGravity(Gravity.CENTER);
        setBadgeRadius(5);
    }

    public void setTargetView(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent == null) {
            return;
        }
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView(this, params);
        parent.addView(frame, index, targetParams);
    }

    public IBadgeTextView setBadgeCount(int count) {
        setText(count > 0 ? String.valueOf(count) : "");
        return this;
    }

    @Override
    public IBadgeTextView setBadgeRadius(int dp) {
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2 * dp, getResources().getDisplayMetrics());
        setMinWidth(size);
        setMinHeight(size);
        return this;
    }

    @Override
    public IBadgeTextView setMarginRight(int px) {
        params.rightMargin = px;
        setLayoutParams(params);
        return this;
    }

    @Override
    public IBadgeTextView setMarginTop(int px) {
        params.topMargin = px;
        setLayoutParams(params);
        return this;
    }
}
