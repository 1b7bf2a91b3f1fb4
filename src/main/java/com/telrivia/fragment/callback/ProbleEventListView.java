package com.telrivia.fragment.callback;

import com.telrivia.bean.Interface.IProbleEventBean;

import java.util.ArrayList;

/**
 * Shows events under a date string and reports whether the list is empty, loading, or has more.
 */
public interface ProbleEventListView {
    void showEventList(String date, ArrayList<IProbleEventBean> iProbleEventBeans);
    boolean isEmpty();
    boolean isLoading();
    boolean hasMore();
}
