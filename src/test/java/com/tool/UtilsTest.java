package com.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telrivia.bean.probleEventBean;

import org.junit.Test;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class UtilsTest {

    /** Names, feedback and profile edits (checked as a whole JSON text) pass; emoji don't. */
    @Test
    public void illegalCharactersAreEmojiOnly() {
        assertFalse(utils.containsIllegalCharacters("宝宝的尿布 No.1 (left)"));
        assertFalse(utils.containsIllegalCharacters("{\"nick\":\"Tom\",\"sex\":\"m\",\"area\":\"\"}"));
        assertTrue(utils.containsIllegalCharacters("Tom\uD83D\uDE00"));
        assertTrue(utils.containsIllegalCharacters("sun \u2600"));
    }

    /** The day pages and the 7-day purge of the resend queues count whole days back from today. */
    @Test
    public void dayOffsetsCountFromToday() {
        Calendar weekAgo = Calendar.getInstance();
        weekAgo.add(Calendar.DAY_OF_MONTH, -7);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(weekAgo.getTime()), utils.getDateString(-7, "yyyy-MM-dd"));
        assertEquals(29, utils.getDaysOfMonth(utils.parseDate("2024-02", "yyyy-MM")));
    }

    /** Bad event times: parsing gives null, conversion throws, and the event is not one a screen opens. */
    @Test
    public void malformedEventTimesAreRejected() {
        assertNull(utils.parseDate("2026/03/01 08:00", "yyyy-MM-dd HH:mm:ss"));
        try {
            utils.convertDateFormat("08:00", "yyyy-MM-dd HH:mm:ss", "HH:mm");
            fail("converted a bad time");
        } catch (ParseException expected) {
        }
        assertFalse(utils.isValidEvent(new probleEventBean(1L, "AA:01", "{}", "yesterday", "P", false)));
        assertTrue(utils.isValidEvent(new probleEventBean(1L, "AA:01", "{}", "2026-03-01 08:00:00", "P", false)));
    }
}
