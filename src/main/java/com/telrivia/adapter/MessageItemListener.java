package com.telrivia.adapter;

import com.telrivia.bean.Interface.IProbleEventBean;

/**
 * Tap and long press on a row of a messageAdapter.
 */
public interface MessageItemListener {
    void onEventClick(IProbleEventBean eventBean);

    void onEventLongClick(IProbleEventBean eventBean);
}
