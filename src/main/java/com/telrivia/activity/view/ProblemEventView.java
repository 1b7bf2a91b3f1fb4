/*
 * Extends BaseDeviceView with one call that shows a list of IProbleEventBean events.
 */
package com.telrivia.activity.view;

import com.telrivia.bean.Interface.IProbleEventBean;

import java.util.ArrayList;

/**
 * 页面 记录设备事件情况 等常用方法
 */

public interface ProblemEventView extends BaseDeviceView {
    void showProblemEvents(ArrayList<IProbleEventBean> iProbleEventBeanArrayList);
}
