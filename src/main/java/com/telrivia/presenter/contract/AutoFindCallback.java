package com.telrivia.presenter.contract;

import android.os.Bundle;

import com.telrivia.bean.AutoFindDeviceBean;

/**
 * A found probe or gateway to add comes as an AutoFindDeviceBean; the overall result comes as a Bundle.
 */
public interface AutoFindCallback {
    void addGateway(AutoFindDeviceBean bean);
    void addProbe(AutoFindDeviceBean bean);
    void onAutoFindResult(Bundle bundle);
}
