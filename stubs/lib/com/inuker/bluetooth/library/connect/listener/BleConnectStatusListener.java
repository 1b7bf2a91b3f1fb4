/* Stand-in for inuker BluetoothKit (com.inuker.bluetooth:library), which no registry serves: only the members the app calls. */
package com.inuker.bluetooth.library.connect.listener;

public abstract class BleConnectStatusListener {
    /** status is 0x10 once connected and 0x20 once disconnected. */
    public abstract void onConnectStatusChanged(String mac, int status);
}
