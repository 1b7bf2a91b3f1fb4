/* Stand-in for inuker BluetoothKit (com.inuker.bluetooth:library), which no registry serves: only the members the app calls. */
package com.inuker.bluetooth.library.connect.response;

import com.inuker.bluetooth.library.model.BleGattProfile;

public interface BleConnectResponse {
    void onResponse(int code, BleGattProfile profile);
}
