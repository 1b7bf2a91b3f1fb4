package com.telrivia.service;

import android.util.Log;

import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

/**
 * Logs whether the device-information query that BleNotifyHandler sends once notifications are on
 * reached the device.
 */
class ConnectResponseHandler implements BleWriteResponse {
    final BleNotifyHandler notifyHandler;

    ConnectResponseHandler(BleNotifyHandler notifyHandler) {
        this.notifyHandler = notifyHandler;
    }

    @Override
    public void onResponse(int responseCode) {
        if (responseCode == 0) Log.d("BLEService", "onResponse: 发送获取设备信息成功: " + notifyHandler.mac);
        else Log.d("BLEService", "onResponse: 发送获取设备信息失败: " + notifyHandler.mac);
    }
}
