/*
 * Page contract that takes the found devices as a list, plus a finish flag.
 */
package com.telrivia.activity.view;

import com.telrivia.bean.AutoFindDeviceBean;

import java.util.List;

public interface AutoFindView {
    void showAutoFindDevices(List<AutoFindDeviceBean> autoFindDeviceBeanList,boolean finish);
}
