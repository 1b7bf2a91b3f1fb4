/*
 * Stand-in for the G1 gateway's BLE side (the device is not rebuilt), for tests under Robolectric.
 * It advertises as "BABY_GW" and takes Wi-Fi provisioning in BluFi frames on service ffff: it
 * records the network it is given, reports itself joined, and answers custom data.
 */
package com.telrivia.devices;

import android.bluetooth.BluetoothGattService;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class G1Gateway extends DeviceStandIn {
    static final UUID FFFF = uuid("ffff"), FF01 = uuid("ff01"), FF02 = uuid("ff02");
    static final int CTRL_OPMODE = 0x02 << 2, CTRL_CONNECT_AP = 0x03 << 2, STA_SSID = 0x02 << 2 | 1, STA_PASSWORD = 0x03 << 2 | 1,
            SOFTAP_SSID = 0x04 << 2 | 1, SOFTAP_PASSWORD = 0x05 << 2 | 1, SOFTAP_SECURITY = 0x07 << 2 | 1, WIFI_STATE = 0x0F << 2 | 1,
            CUSTOM = 0x13 << 2 | 1;

    /** Bit 0 of the advertised state byte: set once the gateway's button was pressed. */
    public boolean clicked = true;
    public int opMode;
    public String ssid, password, account;
    private final ByteArrayOutputStream message = new ByteArrayOutputStream();
    private int sequence;

    public G1Gateway(String mac) {
        super(mac, "BABY_GW");
    }

    static UUID uuid(String id) {
        return UUID.fromString("0000" + id + "-0000-1000-8000-00805f9b34fb");
    }

    @Override
    List<BluetoothGattService> services() {
        return Collections.singletonList(service(FFFF, FF01, FF02));
    }

    @Override
    byte[][] advert() {
        return new byte[][]{{0x09, 'B', 'A', 'B', 'Y', '_', 'G', 'W'}, {(byte) 0xff, 0, 0, (byte) (clicked ? 1 : 0)}};
    }

    @Override
    void onWrite(UUID character, byte[] frame) {
        if (!character.equals(FF01) || frame.length < 4) return;
        boolean frag = (frame[1] & 0x10) != 0;
        int skip = frag ? 6 : 4;
        message.write(frame, skip, frame.length - skip);
        if (frag) return;
        byte[] data = message.toByteArray();
        message.reset();
        String text = new String(data);
        switch (frame[0] & 0xff) {
            case CTRL_OPMODE:
                opMode = data[0];
                break;
            case STA_SSID:
            case SOFTAP_SSID:
                ssid = text;
                break;
            case STA_PASSWORD:
            case SOFTAP_PASSWORD:
                password = text;
                break;
            case CTRL_CONNECT_AP:
            case SOFTAP_SECURITY:
                reportJoined();
                break;
            case CUSTOM:
                account = text;
                send(CUSTOM, "ok".getBytes());
                break;
            default:
                break;
        }
    }

    /** Wi-Fi state: station joined, with the network's BSSID, SSID and password. */
    private void reportJoined() {
        ByteArrayOutputStream state = new ByteArrayOutputStream();
        state.write(opMode);
        state.write(0);
        state.write(0);
        item(state, 0x01, new byte[]{0x02, 0x11, 0x22, 0x33, 0x44, 0x55});
        item(state, 0x02, ssid.getBytes());
        item(state, 0x03, password.getBytes());
        send(WIFI_STATE, state.toByteArray());
    }

    private static void item(ByteArrayOutputStream out, int type, byte[] value) {
        out.write(type);
        out.write(value.length);
        out.write(value, 0, value.length);
    }

    private void send(int type, byte[] data) {
        byte[] frame = new byte[4 + data.length];
        frame[0] = (byte) type;
        frame[2] = (byte) sequence++;
        frame[3] = (byte) data.length;
        System.arraycopy(data, 0, frame, 4, data.length);
        notify(FFFF, FF02, frame);
    }
}
