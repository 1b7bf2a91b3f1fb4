/*
 * Page contract for the phone and device list: a wait dialog, error and empty states, closing the
 * page, and showing IPhoneAndDeviceBean items with the accuCodeList string passed alongside.
 */
package com.telrivia.activity.view;

import com.telrivia.bean.Interface.IPhoneAndDeviceBean;

import java.util.List;

/**
 * ==============分割线================
 * VIEW 接口
 * <p>
 * ==============分割线================
 */
public interface PhoneDeviceView {

    void showWaitDialog(String message);

    void showError(String message);

    // 关闭加载提示
    void hideWaitDialog();

    void showEmpty();

    void finish();

    void showPhoneDevices(List<IPhoneAndDeviceBean> phoneAndDeviceDaoList, String accuCodeList);
}
