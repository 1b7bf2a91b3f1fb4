/*
 * Pages a fixed list of guide fragments. The page count is the list size, and each page returns
 * the fragment at its index. The constructor replaces the initial empty list with the list it is
 * given.
 */
package com.telrivia.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telrivia.fragment.GuidePageFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabAdapter extends FragmentPagerAdapter {
    private List<GuidePageFragment> fragments = new ArrayList<>();

    public FragmentTabAdapter(FragmentManager fm, List<GuidePageFragment> list) {
        super(fm);

        // 初始化 fragmnets
        fragments = list;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public GuidePageFragment getItem(int position) {
        return fragments.get(position);
    }
}
