package com.telrivia.activity.view;

/**
 * ==============分割线================
 * VIEW 接口
 * <p>
 * ==============分割线================
 */
public interface DeviceStateView {

    /**
     * Online flag and an int problem indicator arrive together.
     */
    void setState( boolean isOnline, int isProblemHave);

    void updateDevice(String imgIcon,String PrimaryKey);

    void showEmpty();

    void showMessage(String message);

    void hideLoading();

    void showLoading();

    /**
     * Power state is set for one device, named by its address string.
     */
    void setPowerState( String androidMacAddress, boolean batteryPowerSwitch);

    boolean isOnline();
}
