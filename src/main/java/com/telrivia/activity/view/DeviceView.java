package com.telrivia.activity.view;

/**
 * 设备相关页面的 VIEW 接口
 */
public interface DeviceView extends BaseDeviceView {

    /**
     * Adds single-device display to BaseDeviceView; positions and the channel are int indexes.
     */
    void showDeviceName(String deviceName);

    void setSwitch(boolean isSelected);

    void setCheck(int beforePosition);

    void refreshDevice();

    void setChannel(int channelPosition);

    void showDeviceStatus(String accuCode, int connectionState);

    void selectDevice(int accuPosition);
}
