/*
 * Callback contract for one device's detail screen: it displays details, status, Bluetooth info
 * and an event with its condition, and supplies its device bean, data presence and type.
 */
package com.telrivia.fragment.callback;

import com.telrivia.bean.Interface.IPhoneAndDeviceBean;
import com.telrivia.bean.Interface.IProbleEventBean;
import com.telrivia.bean.ProbleBleInforBean;

public interface ProbleDeviceView {
    void showDetails(String img, String name, String Warning);
    void showStatus(int status);
    IPhoneAndDeviceBean getPhoneAndDeviceBean();
    boolean hasData();
    void showBleInfo(ProbleBleInforBean probleBleInforBean);
    void showEvent(String condition,IProbleEventBean probleEventBein);
    void hideProgress();
    int getType();
}
