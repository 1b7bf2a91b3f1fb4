/* Stand-in for inuker BluetoothKit (com.inuker.bluetooth:library), which no registry serves: only the members the app calls. */
package com.inuker.bluetooth.library.beacon;

/** One AD structure of an advertisement: the bytes after its length and type. */
public class BeaconItem {
    public byte[] bytes;
}
