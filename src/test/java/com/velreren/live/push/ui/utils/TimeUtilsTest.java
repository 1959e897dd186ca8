/*
 * Checks how TimeUtils.secToTime formats second counts, and the hour, minute and second fields
 * that TimeUtils.TimeInterval derives from milliseconds and changes by one-second steps.
 */
package com.velreren.live.push.ui.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Job 7's live end screen shows the live's length with secToTime, and job 33's next-live screen
 * counts down with TimeInterval.
 */
public class TimeUtilsTest {

    @Test
    public void secToTimeShowsHoursOnlyPastOneHourAndStopsAtNinetyNineHours() {
        assertEquals("00:00", TimeUtils.secToTime(0));
        assertEquals("00:00", TimeUtils.secToTime(-5));
        // 125 s is 2 min 5 s, shown as mm:ss; 3725 s below is 1 h 2 min 5 s, the first case with
        // an hours field.
        assertEquals("02:05", TimeUtils.secToTime(125));
        assertEquals("59:59", TimeUtils.secToTime(3599));
        assertEquals("01:02:05", TimeUtils.secToTime(3725));
        assertEquals("99:00:05", TimeUtils.secToTime(99 * 3600 + 5));
        // 100 h 1 min 1 s is past the top value, so the output is clamped to 99:59:59.
        assertEquals("99:59:59", TimeUtils.secToTime(100 * 3600 + 61));
    }

    @Test
    public void aCountdownSplitsMillisAndBorrowsAcrossMinutesAndHours() {
        // 3,723,500 ms is 3723 whole seconds plus 500 ms, that is 1 h 2 min 3 s; the half second
        // is dropped.
        TimeUtils.TimeInterval interval = new TimeUtils.TimeInterval(3_723_500L);
        assertEquals(1, interval.getHour());
        assertEquals(2, interval.getMinute());
        assertEquals(3, interval.getSecond());

        TimeUtils.TimeInterval hour = new TimeUtils.TimeInterval(3_600_000L);
        // Starting from exactly one hour, one second down borrows through minutes and hours to
        // 0:59:59, and one second up carries back to 1:00:00.
        hour.decreaseOneSec();
        assertEquals(0, hour.getHour());
        assertEquals(59, hour.getMinute());
        assertEquals(59, hour.getSecond());
        hour.increaseOneSec();
        assertEquals(1, hour.getHour());
        assertEquals(0, hour.getMinute());
        assertEquals(0, hour.getSecond());
    }
}
