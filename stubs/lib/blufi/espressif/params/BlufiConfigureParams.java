/* Stand-in for Espressif BluFi (blufi.espressif), which no registry serves: only the members the app calls. */
package blufi.espressif.params;

/** Op mode 1 joins a Wi-Fi network (station); 2 sets up the device's own access point. */
public class BlufiConfigureParams {
    private int opMode, softAPSecurity;
    private byte[] staSSIDBytes;
    private String staPassword, softAPSSID, softAPPassword;

    public void setOpMode(int opMode) {
        this.opMode = opMode;
    }

    public void setStaSSIDBytes(byte[] ssid) {
        staSSIDBytes = ssid;
    }

    public void setStaPassword(String password) {
        staPassword = password;
    }

    public void setSoftAPSSID(String ssid) {
        softAPSSID = ssid;
    }

    public void setSoftAPPAssword(String password) {
        softAPPassword = password;
    }

    public void setSoftAPSecurity(int security) {
        softAPSecurity = security;
    }

    /**
     * The messages these parameters make, as [type, value...] each: the op mode, then its
     * settings; a station ends with the command to join the network.
     */
    public byte[][] toMessages() {
        byte[] mode = {(byte) BlufiParameter.CTRL_OPMODE, (byte) opMode};
        if (opMode == 1) {
            return new byte[][]{mode, message(BlufiParameter.DATA_STA_SSID, staSSIDBytes),
                    message(BlufiParameter.DATA_STA_PASSWORD, staPassword), {(byte) BlufiParameter.CTRL_CONNECT_AP}};
        }
        return new byte[][]{mode, message(BlufiParameter.DATA_SOFTAP_SSID, softAPSSID), message(BlufiParameter.DATA_SOFTAP_PASSWORD, softAPPassword),
                message(BlufiParameter.DATA_SOFTAP_SECURITY, new byte[]{(byte) softAPSecurity})};
    }

    private static byte[] message(int type, String value) {
        return message(type, value == null ? new byte[0] : value.getBytes());
    }

    private static byte[] message(int type, byte[] value) {
        byte[] message = new byte[1 + (value == null ? 0 : value.length)];
        message[0] = (byte) type;
        if (value != null) System.arraycopy(value, 0, message, 1, value.length);
        return message;
    }
}
