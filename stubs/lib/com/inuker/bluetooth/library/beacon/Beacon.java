/* Stand-in for inuker BluetoothKit (com.inuker.bluetooth:library), which no registry serves: only the members the app calls. */
package com.inuker.bluetooth.library.beacon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** An advertisement split into its AD structures ([length][type][data], length counting type and data). */
public class Beacon {
    public List<BeaconItem> mItems = new ArrayList<>();

    public Beacon(byte[] scanRecord) {
        int i = 0;
        while (scanRecord != null && i < scanRecord.length) {
            int len = scanRecord[i] & 0xff;
            // a zero length ends the significant part; a structure running past the end is dropped
            if (len == 0 || i + 1 + len > scanRecord.length) break;
            BeaconItem item = new BeaconItem();
            item.bytes = Arrays.copyOfRange(scanRecord, i + 2, i + 1 + len);
            mItems.add(item);
            i += 1 + len;
        }
    }
}
