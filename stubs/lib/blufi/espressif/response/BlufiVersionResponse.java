/* Stand-in for Espressif BluFi (blufi.espressif), which no registry serves: only the members the app calls. */
package blufi.espressif.response;

/** The device's BluFi version; this client never asks the device for it. */
public class BlufiVersionResponse {
    private String version = "";

    public String getVersionString() {
        return version;
    }
}
