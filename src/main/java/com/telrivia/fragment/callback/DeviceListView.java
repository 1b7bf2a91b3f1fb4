/*
 * Callback contract a device-list screen implements so another component can push device lists,
 * per-device event and Bluetooth info maps, the temperature unit and errors, and can read back its
 * current devices and whether it is visible.
 */
package com.telrivia.fragment.callback;

import com.telrivia.bean.AllDevicesBean;
import com.telrivia.bean.Interface.IPhoneAndDeviceBean;
import com.telrivia.bean.Interface.IProbleEventBean;
import com.telrivia.bean.ProbleBleInforBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface DeviceListView {
    void stopRefreshing();

    void showTemperatureUnit(String unit);

    boolean isUserVisible();

    void reload();

    void showDevices(ArrayList<AllDevicesBean> deviceBeanArrayList);

    void showEvents(Map<String, IProbleEventBean> eventBeanMap);

    List<IPhoneAndDeviceBean> getDevices();

    void showBleInfo(Map<String, ProbleBleInforBean> infoBeanMap);

    void showError(String message);

    void refreshList();

    void hideProgressDialog();
}
