package com.telrivia.adapter;

import com.telrivia.bean.Interface.IProbleEventBean;

/** Taps on a row of the probe's message list. */
public interface MessageItemListener {
    void onEventClick(IProbleEventBean eventBean);

    void onEventLongClick(IProbleEventBean eventBean);
}
