// Stand-in for com.allenliu.badgeview.BadgeView (not served by Maven Central): a red round badge with
// an optional count, bound over the top-right corner of another view. A size of 0 x 0 hides it.
package com.allenliu.badgeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {
    private int spaceX;
    private int spaceY;

    public BadgeView(Context context) {
        super(context);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.RED);
        setBackground(background);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setLayoutParams(new FrameLayout.LayoutParams(0, 0, Gravity.TOP | Gravity.END));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Distance of the badge from the target's top-right corner, in dp. */
    public BadgeView setSpace(int x, int y) {
        spaceX = x;
        spaceY = y;
        applyLayout(getLayoutParams().width, getLayoutParams().height);
        return this;
    }

    /** Badge size in dp; 0 x 0 hides it. */
    public BadgeView setWidthAndHeight(int width, int height) {
        applyLayout(dp(width), dp(height));
        return this;
    }

    public BadgeView setTextSize(int sp) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    public BadgeView setBadgeCount(String count) {
        setText(count);
        return this;
    }

    private void applyLayout(int width, int height) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.TOP | Gravity.END);
        params.setMargins(0, dp(spaceY), dp(spaceX), 0);
        setLayoutParams(params);
    }

    /** Wraps the target in a frame that also holds the badge, in the target's place. */
    public BadgeView bind(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout frame = new FrameLayout(getContext());
            frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            frame.addView(this);
            parent.addView(frame, index, targetParams);
        }
        return this;
    }
}
