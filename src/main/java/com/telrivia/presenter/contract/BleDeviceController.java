package com.telrivia.presenter.contract;

import com.telrivia.bean.Interface.IPhoneAndDeviceBean;
import com.telrivia.bean.ProbleBleInforBean;

import java.util.List;

/**
 * Devices are addressed by string id; connect and write report their outcome through
 * ResultCallback.
 */
public interface BleDeviceController {
    void updateDeviceList(List<IPhoneAndDeviceBean> devices);
    void clearDevices();
    void startScan();
    void showDisconnectResult();
    void selectDevice(String deviceId);
    void signUrl(String url);
    void connectDevice(String deviceId, boolean forceReconnect, ResultCallback callback);
    void disconnectDevice(String deviceId);
    boolean isConnected(String deviceId);
    void writeData(String deviceId, boolean forceWrite, ResultCallback callback);
    ProbleBleInforBean findProblemInfo(String deviceId);
    int getDeviceState(String deviceId);
    void showDeviceName(String deviceId);
    /**
     * Outcome of connectDevice or writeData: onSuccess has no payload, and onError carries a
     * message.
     */
    interface ResultCallback {
        void onSuccess();
        void onError(String message);
    }
}
