/*
 * Checks the byte frames that BleCommands builds: the header and clock fields of the time-sync
 * frame, and the length, button byte and kind byte of the mode frame.
 */
package com.telrivia.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;

public class BleCommandsTest {

    @Test
    public void timeSyncFrameCarriesTheClockWithZeroBasedDayAndMonthAndTheYearLowByteFirst() {
        Calendar now = Calendar.getInstance();
        byte[] frame = BleCommands.buildTimeSyncCommand();

        assertArrayEquals(new byte[]{(byte) 0xFE, 0x05, 0x07}, new byte[]{frame[0], frame[1], frame[2]});
        assertEquals(now.get(Calendar.HOUR_OF_DAY), frame[5]);
        assertEquals(now.get(Calendar.DAY_OF_MONTH) - 1, frame[6]);
        assertEquals(now.get(Calendar.MONTH), frame[7]);
        // The year spans two bytes, low byte first: 2024 is 0x7E8, so it is sent as 0xE8 then
        // 0x07. The masks keep each byte unsigned before the two are joined.
        assertEquals(now.get(Calendar.YEAR), (frame[8] & 0xff) | (frame[9] & 0xff) << 8);
    }

    @Test
    public void modeFrameSendsOneOrTwoForTheButtonAndOnlyTheLowByteOfTheKind() {
        byte[] on = BleCommands.buildModeCommand(true, 300);
        byte[] off = BleCommands.buildModeCommand(false, 3);

        assertEquals(9, on.length);
        assertEquals(1, on[7]);
        // Only the low byte of the kind is sent: 300 is 0x12C, so the byte holds 0x2C, which is
        // 44.
        assertEquals(44, on[8]);
        assertEquals(2, off[7]);
        assertEquals(3, off[8]);
    }
}
