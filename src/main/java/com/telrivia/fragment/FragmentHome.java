/*
 * Home tab with two pages in a ViewPager, the device list at index 0 and the favourites list at
 * index 1. The pages are kept in step with a SegmentedGroup owned by the host MainActivity.
 * Swiping a page checks the matching radio button, and checking a button moves the pager.
 * currentPage is shared by both listeners. refreshMyDevice lets outside code reload the device
 * page once it is attached.
 */
package com.telrivia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrivia.R;
import com.telrivia.activity.MainActivity;
import com.telrivia.adapter.FragmentTitleAdapter;
import com.telrivia.wedgit.ViewPageLayout;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentHome extends SwipeRefreshFragment {
    private View rootView;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private FragmentTitleAdapter pagerAdapter;
    private List<Fragment> fragments;
    @BindView(R.id.mylayout)
    ViewPageLayout mylayout;
    private int currentPage = 0;
    SegmentedGroup segmentedGroup;

    /**
     * Reuses pages already held by the child FragmentManager, for example after the fragment is
     * re-created, so duplicates are not added. The index order fixed here is what onPageSelected,
     * onCheckedChanged and refreshMyDevice rely on.
     */
    private void initFragments() {
        fragments = new ArrayList<>();
        Fragment myDevice = null;
        Fragment favourite = null;
        for (Fragment f : getChildFragmentManager().getFragments()) {
            if (f instanceof FragmentFavourite) {
                favourite = f;
            } else if (f instanceof FragmentMyDevice) {
                myDevice = f;
            }
        }
        fragments.add(myDevice != null ? myDevice : new FragmentMyDevice());
        fragments.add(favourite != null ? favourite : new FragmentFavourite());
        pagerAdapter = new FragmentTitleAdapter(getChildFragmentManager(), fragments);

    }

    private void initViewPager() {
        mylayout.setChild_viewpager(viewPager);
        viewPager.setAdapter(pagerAdapter);
        currentPage = 0;
        // The pager always starts on the device page, whatever page was shown before.
        viewPager.setCurrentItem(currentPage);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reads the pager's current item rather than using the position argument.
                currentPage = viewPager.getCurrentItem();
                if (segmentedGroup == null) {
                    // The group is looked up lazily from the host. The cast requires the fragment
                    // to be attached to a MainActivity; any other host throws ClassCastException.
                    segmentedGroup = ((MainActivity) getContext()).getSegmentedGroup();
                }
                if (segmentedGroup != null) {
                    // Page 0 maps to the device button, and every other page maps to the
                    // favourites button.
                    if (currentPage == 0) {
                        segmentedGroup.check(R.id.radioButtonMydevice);
                    } else {
                        segmentedGroup.check(R.id.radioButtonMyfavourite);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The lookup is repeated here because setSegmentedGroup may not have been called before
        // the view was built. If it is still null, radio clicks do not move the pager.
        if (segmentedGroup == null) {
            segmentedGroup = ((MainActivity) getContext()).getSegmentedGroup();
        }
        if (segmentedGroup != null) {
            segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    switch (checkedId) {
                        case R.id.radioButtonMydevice:
                            currentPage = 0;
                            break;
                        case R.id.radioButtonMyfavourite:
                            currentPage = 1;
                            break;
                        // An unknown id leaves currentPage unchanged, so the pager stays where it
                        // is.
                        default:
                            break;
                    }
                    // Moving only when the page differs stops the loop at this point. For example,
                    // a swipe to page 1 checks the favourites button, this listener then sets
                    // currentPage to 1, which already equals the current item, so setCurrentItem
                    // is not called again.
                    if (currentPage != viewPager.getCurrentItem())
                        viewPager.setCurrentItem(currentPage);
                }
            });
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_layout_home, null);
        ButterKnife.bind(this, rootView);
        // initFragments must run first because initViewPager installs the pagerAdapter that it
        // builds.
        initFragments();
        initViewPager();
        return rootView;
    }

    public void refreshMyDevice() {
        // Does nothing until both this fragment and the device page are attached. Index 0 is the
        // device page given the order set in initFragments.
        if (isAdded() && fragments.get(0).isAdded()) {
            if (fragments.get(0) instanceof FragmentMyDevice)
                ((FragmentMyDevice) fragments.get(0)).onRefresh();
        }
    }

    /**
     * Returns this so it can be chained. A group set here skips the MainActivity lookup.
     */
    public FragmentHome setSegmentedGroup(SegmentedGroup segmentedGroup) {
        this.segmentedGroup = segmentedGroup;
        return this;
    }
}
