package com.telrivia.presenter.contract;

/**
 * The device switch screen's presenter: list the devices for a baby and G1, switch to one by mac.
 */
public interface FirmwareCallback {
    void switchDevice(String mac);
    void release();
    void loadDeviceList(int type, int babyNo, String babyId, String g1Mac);
    String getDeviceMac();
}
