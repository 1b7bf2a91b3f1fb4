/*
 * Stand-in for the E1 diaper probe (the device is not rebuilt), for tests under Robolectric. It
 * advertises as "BabyMonitor", answers the commands the app writes to fee7/fec7 and ffc0/ffc1
 * with the notifications the app parses, takes a firmware image over ffd1 and ffc2,
 * and notifies the readings and events a test gives it.
 */
package com.telrivia.devices;

import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public class E1Probe extends DeviceStandIn {
    static final UUID FEE7 = uuid16("fee7"), FEC7 = uuid16("fec7"), FEC8 = uuid16("fec8");
    static final UUID FFC0 = uuid128("ffc0"), FFC1 = uuid128("ffc1"), FFC2 = uuid128("ffc2"), FFD0 = uuid128("ffd0"), FFD1 = uuid128("ffd1");

    public int hardwareVersion = 3, firmwareVersion = 5;
    public int mode, breathable = 1, battery = 80;
    /** The battery state the device-information query reports: 0 charging, 1 full, 2 on battery. */
    public int batteryState = 2;
    /** Whether a reading ends with the odor byte; without it the reading is seven bytes. */
    public boolean odorByte = true;
    /** The last reading given, which the reading query answers with. */
    private double temperature = 36.5, humidity = 40;
    /** Bits 0x60 of the advertised state byte: non-zero while another host holds the probe. */
    public int hostBits;
    /** Bit 0 of the advertised state byte: set once the probe's button was pressed. */
    public boolean clicked;
    /** The clock the app last set, as {year, month, day, hour, minute, second}. */
    public int[] clock;
    /** The image being written over ffc2: its header's version and its length in blocks. */
    private int imageVersion, imageBlocks = -1;
    /** How many blocks the probe's answers lag behind the blocks written, as a slow probe's do; it answers only once it has that many. */
    public int behind;
    /** Events kept while no phone was connected, handed over on the offline-event query. */
    private final List<byte[]> offline = new ArrayList<>();

    public E1Probe(String mac) {
        super(mac, "BabyMonitor");
    }

    static UUID uuid16(String id) {
        return UUID.fromString("0000" + id + "-0000-1000-8000-00805f9b34fb");
    }

    static UUID uuid128(String id) {
        return UUID.fromString("f000" + id + "-0451-4000-b000-000000000000");
    }

    @Override
    List<BluetoothGattService> services() {
        return Arrays.asList(service(FEE7, FEC7, FEC8), service(FFC0, FFC1, FFC2), service(FFD0, FFD1));
    }

    @Override
    byte[][] advert() {
        return new byte[][]{{0x09, 'B', 'a', 'b', 'y', 'M', 'o', 'n', 'i', 't', 'o', 'r'}, {0x03, (byte) 0xe7, (byte) 0xfe},
                {(byte) 0xff, 0, 0, (byte) (hostBits | (hardwareVersion & 0xf) << 1 | (clicked ? 1 : 0))}};
    }

    /** Notifies a temperature (°C) and humidity (%) reading, then the battery level. */
    public void sendReading(double temperature, double humidity) {
        this.temperature = temperature;
        this.humidity = humidity;
        int t = (int) Math.round(temperature * 10), h = (int) Math.round(humidity * 10);
        byte[] reading = {0, 0x05, 0, (byte) t, (byte) (t >> 8), (byte) h, (byte) (h >> 8), 0};
        notify(FEE7, FEC8, odorByte ? reading : Arrays.copyOf(reading, 7));
        notify(FEE7, FEC8, new byte[]{0, 0x09, 0, (byte) battery});
    }

    /** Notifies an odor reading: the gas sensor's ADC value and its fresh-air value. */
    public void sendOdor(int adc, int fresh) {
        notify(FEE7, FEC8, new byte[]{0, 0x00, 0, (byte) adc, (byte) (adc >> 8), (byte) fresh, (byte) (fresh >> 8)});
    }

    /**
     * An event of the given type (10/11 before/after a pee, 12/13 before/after a change) with its
     * value in tenths, notified now when connected, else kept for the offline-event query.
     */
    public void event(int type, int value, Calendar time) {
        byte[] packet = {0, 0x0b, 0, (byte) type, (byte) value, (byte) (value >> 8), (byte) time.get(Calendar.SECOND),
                (byte) time.get(Calendar.MINUTE), (byte) time.get(Calendar.HOUR_OF_DAY), (byte) (time.get(Calendar.DAY_OF_MONTH) - 1),
                (byte) time.get(Calendar.MONTH), (byte) time.get(Calendar.YEAR), (byte) (time.get(Calendar.YEAR) >> 8)};
        if (isConnected()) {
            notify(FEE7, FEC8, packet);
        } else {
            packet[1] = 0x0a;
            offline.add(packet);
        }
    }

    @Override
    void onWrite(UUID character, byte[] v) {
        if (character.equals(FFD1) && hardwareVersion == 3 && firmwareVersion != 0) {
            // the upgrade command: the probe restarts into its loader (firmware number 0), dropping the link
            firmwareVersion = 0;
            disconnect();
            return;
        }
        if (character.equals(FFC2) && v.length == 18) {
            // an image block: its index, then 16 bytes; block 0 opens with the image header (crc, crc shadow,
            // version as on ffc1, length in 4-byte words). The index goes back; the last block starts the new image.
            int block = (v[0] & 0xff) | (v[1] & 0xff) << 8;
            if (block == 0) {
                imageVersion = (v[6] & 0xff) | (v[7] & 0xff) << 8;
                imageBlocks = ((v[8] & 0xff) | (v[9] & 0xff) << 8) / 4;
            }
            if (block >= behind) notify(FFC0, FFC2, new byte[]{(byte) (block - behind), (byte) (block - behind >> 8)});
            if (block == imageBlocks - 1) {
                firmwareVersion = imageVersion >> 1 & 0x7ff;
                disconnect();
            }
            return;
        }
        if (character.equals(FFC1)) {
            // image header: hardware version in bits 12-15, firmware number in bits 1-11, side A
            int header = hardwareVersion << 12 | firmwareVersion << 1;
            notify(FFC0, FFC1, new byte[]{(byte) header, (byte) (header >> 8)});
            return;
        }
        if (!character.equals(FEC7) || v.length < 3 || (v[0] & 0xff) != 0xfe) return;
        switch (v[1]) {
            case 0x05: // set the clock: seconds, minutes, hours, day - 1, month - 1, year
                clock = new int[]{(v[8] & 0xff) | v[9] << 8, v[7] + 1, v[6] + 1, v[5], v[4], v[3]};
                break;
            case 0x06: // offline events, then the end of the batch
                for (byte[] packet : offline) notify(FEE7, FEC8, packet);
                offline.clear();
                notify(FEE7, FEC8, new byte[]{0, 0x0a, 0});
                break;
            case 0x10: // temperature, humidity and battery
                sendReading(temperature, humidity);
                break;
            case 0x0b: // settings: 06 sets the mode, any other query answers with the state
                if (v[2] == 0x06 && v.length >= 9) {
                    breathable = v[7] == 1 ? 1 : 0;
                    mode = v[8];
                }
                notify(FEE7, FEC8, new byte[]{0, 0x0f, 0, (byte) mode, 0, (byte) (rssi & 0x7f), 0, (byte) breathable, (byte) mode});
                break;
            case 0x14: // device information: the battery state
                notify(FEE7, FEC8, new byte[]{0, 0x11, 0, (byte) batteryState});
                break;
            default:
                break;
        }
    }
}
