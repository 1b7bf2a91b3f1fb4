/*
 * Builds its content when showPages is called: a full-size pager of GuidePageFragments, one per
 * layout id, with a row of dot images over its bottom center. A page-change listener gives the
 * selected image to the dot at the pager's position and the plain image to all the others.
 */
package com.telrivia.wedgit;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.telrivia.adapter.FragmentTabAdapter;
import com.telrivia.fragment.GuidePageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows guide pages in a pager, one GuidePageFragment per layout, with a row of dots that marks the
 * current page.
 */
public class PageFrameLayout extends FrameLayout {
    public PageFrameLayout(Context context) {
        this(context, null);
    }

    public PageFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * selectedDot and dot are drawable resource ids. There is one dot per layout, so dot i always
     * stands for page i.
     */
    public void showPages(boolean goMain, FragmentActivity activity, int[] layoutIds, final int selectedDot, final int dot) {
        List<GuidePageFragment> fragments = new ArrayList<>();
        for (int i = 0; i < layoutIds.length; i++) {
            // Each page gets its position, its layout, the page count and goMain through its
            // arguments bundle.
            Bundle bundle = new Bundle();
            bundle.putInt("index", i);
            bundle.putInt("layoutId", layoutIds[i]);
            bundle.putInt("count", layoutIds.length);
            bundle.putBoolean("goMain", goMain);
            GuidePageFragment fragment = new GuidePageFragment();
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        ViewPager pager = new ViewPager(getContext());
        // The pager is made in code, so it has no id until one is generated here.
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        final LinearLayout dots = new LinearLayout(getContext());
        // Each dot is a 16 dp square; at a density of 2 that is 32 px.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        for (int i = 0; i < layoutIds.length; i++) {
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER);
            // The first dot starts selected because the pager opens on page 0.
            view.setImageResource(i == 0 ? selectedDot : dot);
            dots.addView(view, new LinearLayout.LayoutParams(size, size));
        }
        // The dots are added after the pager, so they are drawn on top of it.
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.setAdapter(new FragmentTabAdapter(activity.getSupportFragmentManager(), fragments));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < dots.getChildCount(); i++) {
                    ((ImageView) dots.getChildAt(i)).setImageResource(i == position ? selectedDot : dot);
                }
            }
        });
    }
}
