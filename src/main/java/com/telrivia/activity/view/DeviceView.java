package com.telrivia.activity.view;

/**
 * 设备相关页面的 VIEW 接口
 */
public interface DeviceView extends BaseDeviceView {

    /**
     * Adds single-device display to BaseDeviceView; the two badges take the number they show.
     */
    void showDeviceName(String deviceName);

    void setDeviceConnected(boolean connected);

    void setCheck(int beforePosition);

    void showForceUpdateDialog();

    void setUnreadBadge(int unreadCount);

    void setBatteryStatus(String batteryState, int batteryLevel);

    void setFirmwareBadge(int badgeNumber);
}
