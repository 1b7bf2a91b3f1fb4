package com.telrivia.presenter.contract;

import com.telrivia.bean.Interface.IPhoneAndDeviceBean;

/**
 * Display sink for connection state; only isVisible returns a value to the caller.
 */
public interface ConnectStateView {
    void showError(String message);
    void showDevice(IPhoneAndDeviceBean bean);
    void refreshView();
    void showDisconnected();
    void showStatus(String message);
    void showConnecting();
    void hideView();
    boolean isVisible();
}
