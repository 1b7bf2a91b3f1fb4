/*
 * Checks that BarChart.countPerDay sorts probe events into one row per day from a start date, with
 * a column for each charted kind.
 */
package com.telrivia.wedgit.zyclong;

import static org.junit.Assert.assertArrayEquals;

import com.telrivia.bean.Interface.IProbleEventBean;
import com.telrivia.bean.probleEventBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BarChartTest {

    private static IProbleEventBean event(String time, String kind) {
        return new probleEventBean(null, "A4:C1:38:00:00:01", "{}", time, kind, true);
    }

    /** The data charts count each day's pee, diaper-change and stool events; the rest stays out. */
    @Test
    public void eventsAreCountedByTheirDayAndKind() {
        List<IProbleEventBean> events = Arrays.asList(
                event("2024-03-04 23:59:59", "P"),
                event("2024-03-05 00:00:00", "P"),
                event("2024-03-05 08:00:00", "S"),
                event("2024-03-10 12:00:00", "C"),
                event("2024-03-11 00:00:01", "P"),   // the day after the week
                event("2024-03-03 12:00:00", "P"),   // the day before
                event("2024-03-05 09:00:00", "T"),   // odour: not charted
                event("soon", "P"));                 // unreadable time
        // Row i is 2024-03-04 plus i days, and the columns are P, C, S. So 03-04 23:59:59 gives
        // row 0 {1,0,0}; the P at midnight and the S on 03-05 give row 1 {1,0,1}; and the C on
        // 03-10 lands in row 6. The T, the days outside the week and the unreadable time add
        // nothing.
        int[][] counts = BarChart.countPerDay(events, "2024-03-04", 7);
        assertArrayEquals(new int[]{1, 0, 0}, counts[0]);
        assertArrayEquals(new int[]{1, 0, 1}, counts[1]);
        assertArrayEquals(new int[]{0, 0, 0}, counts[2]);
        assertArrayEquals(new int[]{0, 1, 0}, counts[6]);
    }
}
