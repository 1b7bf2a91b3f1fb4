/*
 * Holds fixed byte frames for a BLE device and two builders for frames whose bytes depend on
 * input: one from the current local time, and a mode frame made from a flag and one argument byte.
 * The constant fields are final references to plain arrays, so writing into an element changes
 * that frame for every later user of it.
 */
package com.telrivia.ble;

import com.tool.utils;

/**
 * BLE command frames and frame builders.
 */
public class BleCommands {

    public static final byte[] setTimeCommand = {
            (byte) 0xFE,
            (byte) 0x0B,
            (byte) 0x00,
            (byte) 0x00
    };

    public static final byte[] queryStatusCommand = {
            (byte) 0xFE,
            (byte) 0x06,
            (byte) 0x00
    };

    public static final byte[] resetCommand = {
            (byte) 0x00,
            (byte) 0x00,
            (byte) 0x7C,
            (byte) 0x7C,
            (byte) 0x00,
            (byte) 0x00,
            (byte) 0x00,
            (byte) 0x00
    };

    public static final byte[] modeCommand = {
            (byte) 0xFE,
            (byte) 0x08,
            (byte) 0x01,
            (byte) 0x03
    };

    public static final byte[] queryVersionCommand = {
            (byte) 0xFE,
            (byte) 0x10,
            (byte) 0x01
    };

    public static final byte[] stopCommand = {
            (byte) 0xFE,
            (byte) 0x0B,
            (byte) 0x00
    };

    public static final byte[] setAlarmCommand = {
            (byte) 0xFE,
            (byte) 0x0B,
            (byte) 0x05,
            (byte) 0xFF,
            (byte) 0xFF,
            (byte) 0xFF,
            (byte) 0xFF,
            (byte) 0x01
    };

    public static final byte[] setTimerCommand = {
            (byte) 0xFE,
            (byte) 0x0D,
            (byte) 0x07,
            (byte) 0x00,
            (byte) 0x84,
            (byte) 0x03,
            (byte) 0x14,
            (byte) 0x00,
            (byte) 0x28,
            (byte) 0x00
    };

    public static final byte[] setTimerAltCommand = {
            (byte) 0xFE,
            (byte) 0x0D,
            (byte) 0x07,
            (byte) 0x01,
            (byte) 0x20,
            (byte) 0x03,
            (byte) 0x14,
            (byte) 0x00,
            (byte) 0x28,
            (byte) 0x00
    };

    public static final byte[] queryInfoCommand = {
            (byte) 0xFE,
            (byte) 0x14,
            (byte) 0x01,
            (byte) 0x09
    };

    /**
     * Unlike the other frames, this field is not final, so the reference itself can be reassigned.
     */
    public static byte[] pendingCommand = {
            (byte) 0xFE,
            (byte) 0x0B,
            (byte) 0x00
    };

    /**
     * Frame layout: header, then seconds, minutes, hours, day - 1, month - 1
     * and the year as two little-endian bytes.
     */
    public static byte[] buildTimeSyncCommand() {
        // Bytes not yet written stay 0 because Java zero-fills new arrays. If any parse below
        // throws, the trace is printed and the partly filled frame is still returned.
        byte[] command = new byte[10];
        try {
            command[0] = (byte) 0xFE;
            command[1] = (byte) 0x05;
            command[2] = (byte) 0x07;

            String nowTime = new utils().getCurrentTime("yyyy-MM-dd-HH-mm-ss");
            // A string in the requested pattern splits on '-' into six fields, with the year at
            // index 0 through the seconds at index 5, and they are written below in reverse order.
            String[] dateFields = nowTime.split("-");

            command[3] = (byte) Integer.parseInt(dateFields[5]);
            command[4] = (byte) Integer.parseInt(dateFields[4]);
            command[5] = (byte) Integer.parseInt(dateFields[3]);
            // Day and month are sent zero-based, so day 15 is written as 14 and month 3 as 2.
            command[6] = (byte) (Integer.parseInt(dateFields[2]) - 1);
            command[7] = (byte) (Integer.parseInt(dateFields[1]) - 1);

            int year = Integer.parseInt(dateFields[0]);
            // The year is split little-endian, so 0x07E8 puts 0xE8 in command[8] and 0x07 in
            // command[9]. Bits above the low 16 are dropped by the masks.
            command[8] = (byte) (year & 0x00FF);
            command[9] = (byte) ((year & 0xFF00) >>> 8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return command;
    }

    public static byte[] buildModeCommand(boolean jiaOnButton, int deviceDLL) {
        // Builds a nine-byte frame whose byte 7 is 1 when jiaOnButton is true and 2 otherwise. The
        // cast keeps only the low 8 bits of deviceDLL, so 300 (0x12C) is sent as 0x2C.
        return new byte[] {
                (byte) 0xFE,
                (byte) 0x0B,
                (byte) 0x06,
                (byte) 0xFF,
                (byte) 0xFF,
                (byte) 0xFF,
                (byte) 0xFF,
                jiaOnButton ? (byte) 1 : (byte) 2,
                (byte) deviceDLL
        };
    }
}
