/* Stand-in for Espressif BluFi (blufi.espressif), which no registry serves: only the members the app calls. */
package blufi.espressif.params;

import java.util.UUID;

/** The BluFi service and its characteristics, and the frame types BlufiClient sends and reads. */
public interface BlufiParameter {
    UUID UUID_SERVICE = UUID.fromString("0000ffff-0000-1000-8000-00805f9b34fb");
    UUID UUID_WRITE_CHARACTERISTIC = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    UUID UUID_NOTIFICATION_CHARACTERISTIC = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");

    // A frame is [type][control][sequence][length][data]; type = subtype << 2 | (0 control, 1 data).
    // With control bit 0x10 more fragments follow, and data starts with the remaining length (2 bytes, low first).
    int FRAME_CTRL_FRAG = 0x10;
    int DATA_STA_BSSID = 0x01 << 2 | 1;
    int CTRL_OPMODE = 0x02 << 2, CTRL_CONNECT_AP = 0x03 << 2;
    int DATA_STA_SSID = 0x02 << 2 | 1, DATA_STA_PASSWORD = 0x03 << 2 | 1, DATA_SOFTAP_SSID = 0x04 << 2 | 1,
            DATA_SOFTAP_PASSWORD = 0x05 << 2 | 1, DATA_SOFTAP_SECURITY = 0x07 << 2 | 1,
            DATA_WIFI_STATE = 0x0F << 2 | 1, DATA_ERROR = 0x12 << 2 | 1, DATA_CUSTOM = 0x13 << 2 | 1;
}
