/* Stand-in for Espressif BluFi (blufi.espressif), which no registry serves: only the members the app calls. */
package blufi.espressif.response;

/** A Wi-Fi network the device sees; this client never asks the device for its scan. */
public class BlufiScanResult {
}
