/*
 * Declares BLE operations on devices, each device named by an id string: connecting,
 * disconnecting, state and info lookup, and tracking devices that are connecting. Connection
 * requests report their outcome asynchronously through the nested ResultCallback instead of a
 * return value.
 */
package com.telrivia.presenter.contract;

import com.telrivia.bean.Interface.IPhoneAndDeviceBean;
import com.telrivia.bean.ProbleBleInforBean;

import java.util.List;

public interface BleDeviceController {
    void updateDeviceList(List<IPhoneAndDeviceBean> devices);
    void release();
    void refreshBleInfo();
    void showTemperatureUnit();
    void removeConnectingDevice(String deviceId);
    void disconnectDevice(String deviceId);
    void connectDevice(String deviceId, boolean forceReconnect, ResultCallback callback);
    void addConnectingDevice(String deviceId);
    boolean isConnected(String deviceId);
    void awaitConnectionState(String deviceId, boolean forceWrite, ResultCallback callback);
    ProbleBleInforBean getBleInfo(String deviceId);
    int getDeviceState(String deviceId);
    void connectCloud(String deviceId);
    /**
     * Outcome of connectDevice or awaitConnectionState: onSuccess has no payload, and onError carries a
     * message.
     */
    interface ResultCallback {
        void onSuccess();
        void onError(String message);
    }
}
