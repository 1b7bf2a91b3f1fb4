/*
 * Hosts three child pages (day, week and month) for one device in a ViewPager, with a segmented
 * radio group kept in step with the page. onCreateView binds the views through ButterKnife, then
 * initFragments builds the pages from the serialized device bean in the arguments, then
 * initViewPager installs the adapter and two listeners. initFragments must run first because
 * initViewPager reads the adapter it creates. Both listeners share currentPage, which records the
 * selected page index.
 */
package com.telrivia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrivia.R;
import com.telrivia.adapter.FragmentTitleAdapter;
import com.telrivia.bean.Interface.IPhoneAndDeviceBean;
import com.telrivia.wedgit.ViewPageLayout;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

public class proble_Data_fragment extends SwipeRefreshFragment {
    @BindView(R.id.segmentedGroupTypeSelect)
    SegmentedGroup segmentedGroupTypeSelect;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private FragmentTitleAdapter pagerAdapter;
    private List<Fragment> fragments;
    private int currentPage = 0;
    private View rootView;
    @BindView(R.id.mylayout)
    ViewPageLayout mylayout;
    private IPhoneAndDeviceBean phoneAndDeviceBean;

    private void initFragments() {
        // Needs arguments holding the "PhoneAndDevicesBean" key; if no arguments were set,
        // getArguments returns null and this line throws.
        phoneAndDeviceBean = (IPhoneAndDeviceBean) getArguments().getSerializable("PhoneAndDevicesBean");
        fragments = new ArrayList<>();

        Fragment fragmentOne = new probleDataForDayFragment();
        Bundle bundle = new Bundle();
        // The same Bundle instance is given to all three pages, so they all read the same device
        // bean.
        bundle.putSerializable("PhoneAndDevicesBean", phoneAndDeviceBean);
        fragmentOne.setArguments(bundle);
        fragments.add(fragmentOne);

        Fragment fragmentTwo = new probleDataForWeekFragment();
        fragmentTwo.setArguments(bundle);
        fragments.add(fragmentTwo);

        Fragment fragmentThree = new probleDataForMonthFragment();
        fragmentThree.setArguments(bundle);
        fragments.add(fragmentThree);

        // The child fragment manager ties the pages' lifecycle to this fragment. The list order
        // fixes the page indices: 0 is day, 1 is week and 2 is month.
        pagerAdapter = new FragmentTitleAdapter(getChildFragmentManager(), fragments);
    }

    private void initViewPager() {
        mylayout.setChild_viewpager(viewPager);
        viewPager.setAdapter(pagerAdapter);
        currentPage = 0;
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Any index other than 0 or 1 falls through to month. Checking a button fires the
                // group listener, which then finds currentPage equal to the current item and skips
                // setCurrentItem, so the two listeners do not loop.
                currentPage = viewPager.getCurrentItem();
                if (currentPage == 0) {
                    segmentedGroupTypeSelect.check(R.id.radioButtonDay);
                } else if (currentPage == 1) {
                    segmentedGroupTypeSelect.check(R.id.radioButtonWeek);
                } else {
                    segmentedGroupTypeSelect.check(R.id.radioButtonMonth);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
        if (segmentedGroupTypeSelect != null) {
            segmentedGroupTypeSelect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // A checked id outside the three buttons leaves currentPage at its last value.
                    switch (checkedId) {
                        case R.id.radioButtonDay:
                            currentPage = 0;
                            break;
                        case R.id.radioButtonWeek:
                            currentPage = 1;
                            break;
                        case R.id.radioButtonMonth:
                            currentPage = 2;
                            break;
                    }
                    // This guard stops a check that came from a swipe from setting the same page
                    // again.
                    if (currentPage != viewPager.getCurrentItem()) {
                        viewPager.setCurrentItem(currentPage);
                    }
                }

            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout params on the layout's root element are
        // ignored.
        rootView = inflater.inflate(R.layout.fragment_layout_data, null);
        ButterKnife.bind(this, rootView);

        initFragments();
        initViewPager();

        return rootView;
    }

}
