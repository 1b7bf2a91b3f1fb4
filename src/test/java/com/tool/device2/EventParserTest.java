/*
 * Feeds EventParser JSON probe readings and records what it hands to its callback. The tests check
 * how live readings pair into events and how queued offline readings are delivered in one batch.
 * Each test gets a fresh parser and fresh lists, because JUnit builds a new instance for each
 * test.
 */
package com.tool.device2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telrivia.bean.probleEventBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventParserTest {
    private final List<probleEventBean> events = new ArrayList<>();
    private final List<Integer> deliveries = new ArrayList<>();
    /**
     * Records every event in order, and the type of each delivery: 0 for a live event and 1 for a
     * flushed batch in the assertions below.
     */
    private final EventParser parser = new EventParser((list, type) -> {
        events.addAll(list);
        deliveries.add(type);
    });

    private static JSONObject reading(int type, String mac, String time, int value) throws Exception {
        return new JSONObject().put("type", type).put("mac", mac).put("time", time).put("value", value);
    }

    /** A wet diaper: the probe's "before" reading is kept and joined to the "after" reading of the same probe. */
    @Test
    public void peeJoinsItsBeforeReadingOfTheSameProbe() throws Exception {
        // Type 10 readings are only kept for their MAC, so nothing is delivered yet.
        parser.handleEvent(reading(10, "AA:01", "2026-03-01 08:00:00", 40));
        parser.handleEvent(reading(10, "BB:02", "2026-03-01 08:01:00", 55));
        assertTrue(events.isEmpty());

        // The type 11 reading from AA:01 takes AA:01's kept reading (08:00:00, 40) as fromtime and
        // fromvalue, not BB:02's.
        parser.handleEvent(reading(11, "AA:01", "2026-03-01 08:02:00", 90));
        assertEquals(1, events.size());
        probleEventBean pee = events.get(0);
        assertEquals("AA:01", pee.getMac());
        assertEquals("2026-03-01 08:02:00", pee.getEvent_time());
        assertEquals("P", pee.getKind());
        JSONObject msg = new JSONObject(pee.getMsg());
        assertEquals("babyPee", msg.getString("type"));
        assertEquals(90, msg.getInt("value"));
        assertEquals("2026-03-01 08:00:00", msg.getString("fromtime"));
        assertEquals(40.0, msg.getDouble("fromvalue"), 0);

        // CC:03 had no earlier reading, so its event carries no fromtime but is still delivered.
        parser.handleEvent(reading(11, "CC:03", "2026-03-01 08:03:00", 80));
        assertFalse(new JSONObject(events.get(1).getMsg()).has("fromtime"));
        // Each live event was delivered on its own, with type 0.
        assertEquals(List.of(0, 0), deliveries);

        // a reading of a kind that is no event hands on nothing
        parser.handleEvent(reading(19, "AA:01", "2026-03-01 08:04:00", 0));
        assertEquals(2, events.size());
    }

    /** Events stored on the probe while away come as a batch, handed on together when the probe says it is done, each under its kind. */
    @Test
    public void offlineEventsAreHandedOnTogetherAtTheEnd() throws Exception {
        // Queued readings wait for flushEvents; types 18, 13 and 22 come out as kinds S, C and T.
        parser.queueEvent(reading(18, "AA:01", "2026-03-01 07:00:00", 0));
        parser.queueEvent(reading(13, "AA:01", "2026-03-01 07:30:00", 20));
        parser.queueEvent(reading(22, "AA:01", "2026-03-01 07:40:00", 0));
        assertTrue(events.isEmpty());

        parser.flushEvents();
        // One delivery of type 1 carries all three, in the order they were queued.
        assertEquals(List.of(1), deliveries);
        assertEquals("babyPoop", new JSONObject(events.get(0).getMsg()).getString("type"));
        assertEquals("babyChange", new JSONObject(events.get(1).getMsg()).getString("type"));
        assertEquals("babyFart", new JSONObject(events.get(2).getMsg()).getString("type"));
        assertEquals(List.of("S", "C", "T"), List.of(events.get(0).getKind(), events.get(1).getKind(), events.get(2).getKind()));

        // The first flush emptied the queue, so a second one delivers nothing more.
        parser.flushEvents();
        assertEquals(3, events.size());
    }
}
