/*
 * Pages a given list of fragments. The count is the list size and each page is the fragment at its
 * index. Page titles come from the titles list when it is non-null, otherwise from the
 * FragmentPagerAdapter default.
 */
package com.telrivia.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentTitleAdapter extends FragmentPagerAdapter {

    private List<String> titles;
    private List<Fragment> fragments;

    public FragmentTitleAdapter(FragmentManager fm, List<Fragment>list) {
        super(fm);
        this.fragments = list;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (titles == null) {
            return super.getPageTitle(position);
        }
        return titles.get(position);
    }
}
