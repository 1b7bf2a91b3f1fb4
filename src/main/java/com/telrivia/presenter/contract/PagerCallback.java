package com.telrivia.presenter.contract;

/**
 * The G1 Wi-Fi screen's presenter: the connected SSID and password are read through getters; the
 * other methods load, add, switch and delete the G1's Wi-Fi networks.
 */
public interface PagerCallback {
    String getConnectedPassword();
    void addWifi(String ssid, String password);
    void loadWifiList();
    String getConnectedSsid();
    void release();
    void switchWifi(String ssid, String password);
    void deleteWifi(String ssid, String password);
}
