/*
 * Lets a device list show loading, a message, and device clicks.
 */
package com.telrivia.presenter.contract;

public interface DeviceListCallback {
    void showLoading();
    void showToast(String message);
    void onDeviceClick(String deviceId);
}
