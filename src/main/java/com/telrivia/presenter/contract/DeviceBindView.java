package com.telrivia.presenter.contract;

/**
 * Bind and unbind events report device id and name; removal reports only the id.
 */
public interface DeviceBindView extends BleDeviceController {
    void onDeviceUnbound(String deviceId, String name);
    void onDeviceRemoved(String deviceId);
    void onDeviceBound(String deviceId, String name);
}
