package com.telrivia.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.e;
import androidx.fragment.app.h;

import java.util.List;

public class FragmentTitleAdapter extends h {

    private List<String> titles;
    private List<Fragment> fragments;

    public FragmentTitleAdapter(e fm, List<Fragment>list) {
        super(fm);
        // The list is used as given; page count and pages follow it.
        this.fragments = list;
    }

    @Override
    public int a() {
        return fragments.size();
    }

    @Override
    public Fragment c(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence a(int position) {
        // Titles are looked up by the same position as fragments, so the two lists must line up.
        return titles.get(position);
    }
}
