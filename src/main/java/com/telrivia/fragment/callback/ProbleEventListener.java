/*
 * Single callback that is notified with a device id's changed event list.
 */
package com.telrivia.fragment.callback;

import com.telrivia.bean.Interface.IProbleEventBean;

import java.util.ArrayList;

public interface ProbleEventListener {
    void onEventsChanged(String deviceId, ArrayList<IProbleEventBean> iProbleEventBeans);
}
