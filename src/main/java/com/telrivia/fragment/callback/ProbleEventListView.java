package com.telrivia.fragment.callback;

import com.telrivia.bean.Interface.IProbleEventBean;

import java.util.ArrayList;

/**
 * Shows events under a date string and reports whether pee, stool and diaper events are to be shown.
 */
public interface ProbleEventListView {
    void showEventList(String date, ArrayList<IProbleEventBean> iProbleEventBeans);
    boolean isPeeShown();
    boolean isStoolShown();
    boolean isDiaperShown();
}
