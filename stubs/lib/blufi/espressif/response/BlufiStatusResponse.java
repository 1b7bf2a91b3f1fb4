/* Stand-in for Espressif BluFi (blufi.espressif), which no registry serves: only the members the app calls. */
package blufi.espressif.response;

import blufi.espressif.params.BlufiParameter;

/**
 * The device's Wi-Fi state report: [op mode][station state, 0 = connected][access point clients],
 * then [type][length][value] items (station BSSID, SSID and password, access point SSID and password).
 */
public class BlufiStatusResponse {
    private final StringBuilder info = new StringBuilder();

    public BlufiStatusResponse(byte[] data) {
        info.append("OpMode: ").append(data.length > 0 && data[0] == 2 ? "SoftAP" : "STA").append('\n');
        info.append(data.length > 1 && data[1] == 0 ? "Station connect Wi-Fi now" : "Station disconnect Wi-Fi").append('\n');
        for (int i = 3; i + 2 <= data.length; ) {
            int type = (data[i] & 0xff) << 2 | 1, len = data[i + 1] & 0xff;
            if (i + 2 + len > data.length) break;
            String value = new String(data, i + 2, len);
            if (type == BlufiParameter.DATA_STA_SSID) info.append("Station connect Wi-Fi ssid: ").append(value).append('\n');
            else if (type == BlufiParameter.DATA_STA_PASSWORD) info.append("Station connect Wi-Fi password: ").append(value).append('\n');
            else if (type == BlufiParameter.DATA_SOFTAP_SSID) info.append("SoftAP ssid: ").append(value).append('\n');
            else if (type == BlufiParameter.DATA_SOFTAP_PASSWORD) info.append("SoftAP password: ").append(value).append('\n');
            else if (type == BlufiParameter.DATA_STA_BSSID) {
                StringBuilder bssid = new StringBuilder();
                for (int b = 0; b < len; b++) bssid.append(b == 0 ? "" : ":").append(String.format("%02x", data[i + 2 + b]));
                info.append("Station connect Wi-Fi bssid: ").append(bssid).append('\n');
            }
            i += 2 + len;
        }
    }

    public String generateValidInfo() {
        return info.toString();
    }
}
