package com.telrivia.service;

import android.util.Log;

import com.telrivia.bean.DeviceTestData;
import com.telrivia.http.ServerApi;

import java.util.List;

/**
 * Ends one upload of stored odor test packets: on success the uploaded rows are deleted. Either
 * way the packet that started the upload is stored, so it goes out with the next one.
 */
class TestDataUploadResponse implements ServerApi.DeviceTestCallback {
    final BleNotifyHandler notifyHandler;
    final StringBuilder packet;
    final List<DeviceTestData> uploaded;

    TestDataUploadResponse(BleNotifyHandler notifyHandler, StringBuilder packet, List<DeviceTestData> uploaded) {
        this.notifyHandler = notifyHandler;
        this.packet = packet;
        this.uploaded = uploaded;
    }

    @Override
    public void onResult(boolean success, String message) {
        BLEService service = notifyHandler.bleBinder.service;
        if (success) {
            for (DeviceTestData data : uploaded) {
                service.userRepository.deleteDeviceTestData(data.getId());
            }
        } else {
            Log.d("BLEService", "uploadTestData: " + message);
        }
        service.userRepository.insertDeviceTestData(notifyHandler.mac, service.username, packet.toString());
    }
}
