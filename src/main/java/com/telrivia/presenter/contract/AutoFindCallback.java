package com.telrivia.presenter.contract;

import android.os.Bundle;

import com.telrivia.bean.AutoFindDeviceBean;

/**
 * Found and lost events carry an AutoFindDeviceBean; the overall result comes as a Bundle.
 */
public interface AutoFindCallback {
    void onDeviceLost(AutoFindDeviceBean bean);
    void onDeviceFound(AutoFindDeviceBean bean);
    void onAutoFindResult(Bundle bundle);
}
