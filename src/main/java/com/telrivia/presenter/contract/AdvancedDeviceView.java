/*
 * Adds per-device name and address setters to BleDeviceController, plus clearing and change
 * notice.
 */
package com.telrivia.presenter.contract;

public interface AdvancedDeviceView extends BleDeviceController {
    void setDeviceName(String deviceId, String name);
    void setDeviceAddress(String deviceId, String address);
    void clearState();
    void notifyChanged();
}
