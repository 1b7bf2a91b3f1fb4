/*
 * Single callback that delivers the events loaded for one date string.
 */
package com.telrivia.fragment.callback;

import com.telrivia.bean.Interface.IProbleEventBean;

import java.util.ArrayList;

public interface ProbleEventCallback {
    void onEventsLoaded(String date, ArrayList<IProbleEventBean> iProbleEventBeans);
}
