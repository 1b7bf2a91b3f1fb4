package com.telrivia.adapter;

import androidx.fragment.app.e;
import androidx.fragment.app.h;

import com.telrivia.fragment.GuidePageFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabAdapter extends h {
    private List<GuidePageFragment> fragments = new ArrayList<>();

    /**
     * The given list replaces the initial empty one and is used as is; page count and pages follow
     * it.
     */
    public FragmentTabAdapter(e fm, List<GuidePageFragment> list) {
        super(fm);

        // 初始化 fragmnets
        fragments = list;
    }

    @Override
    public int a() {
        return fragments.size();
    }

    @Override
    public GuidePageFragment c(int position) {
        return fragments.get(position);
    }
}
