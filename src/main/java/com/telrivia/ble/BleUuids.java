/*
 * Collects the fixed UUIDs used to address BLE services and characteristics, all parsed once when
 * the class loads.
 */
package com.telrivia.ble;

import java.util.UUID;

/**
 * BLE service and characteristic UUID constants.
 */
public class BleUuids {

    /**
     * These three use the Bluetooth base UUID 0000xxxx-0000-1000-8000-00805f9b34fb, with the
     * 16-bit value carried in the first group.
     */
    public static final UUID fee7ServiceUuid = UUID.fromString("0000fee7-0000-1000-8000-00805f9b34fb");
    public static final UUID fec8ServiceUuid = UUID.fromString("0000fec8-0000-1000-8000-00805f9b34fb");
    public static final UUID fec7ServiceUuid = UUID.fromString("0000fec7-0000-1000-8000-00805f9b34fb");

    static {
        UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");
    }

    /**
     * These five share a different 128-bit base and differ from each other only in the first
     * group.
     */
    public static final UUID ffd0CharacteristicUuid = UUID.fromString("f000ffd0-0451-4000-b000-000000000000");
    public static final UUID ffc0CharacteristicUuid = UUID.fromString("f000ffc0-0451-4000-b000-000000000000");
    public static final UUID ffc1CharacteristicUuid = UUID.fromString("f000ffc1-0451-4000-b000-000000000000");
    public static final UUID ffc2CharacteristicUuid = UUID.fromString("f000ffc2-0451-4000-b000-000000000000");
    public static final UUID ffd1CharacteristicUuid = UUID.fromString("f000ffd1-0451-4000-b000-000000000000");
}
