package com.telrivia.presenter.contract;

/**
 * The probe screen's presenter: BLE and network state, firmware checks, event count and name.
 */
public interface ServiceCallback {
    void awaitConnection(String mac);
    void loadDeviceName(int type, String mac);
    void checkNewestFirmware(String mac);
    void checkFirmwareUpdate();
    boolean isBaiduMap();
    void release();
    void refreshBleState();
    void refreshNetworkState();
    void showEventCount(String mac);
}
