/*
 * Receives data from a device, tagged with its id, and connection lifecycle events.
 */
package com.telrivia.presenter.contract;

public interface ConnectCallback {
    void onDataReceived(String data, String deviceId);
    void onConnected();
    void onDisconnected();
    void onTimeout();
}
