/* Stand-in for inuker BluetoothKit (com.inuker.bluetooth:library), which no registry serves: only the members the app calls. */
package com.inuker.bluetooth.library.connect.response;

public interface BleWriteResponse {
    void onResponse(int code);
}
