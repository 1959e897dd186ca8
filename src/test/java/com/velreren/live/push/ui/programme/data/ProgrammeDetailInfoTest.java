/*
 * Tests how a programme's start and stop times become a display span and how its cover URL is
 * derived. Days are built from the current day, from a neighbouring day of the same year, and from
 * fixed days in 2019 and 2020, so the expectations hold on whatever day the test runs.
 */
package com.velreren.live.push.ui.programme.data;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/**
 * Job 15 (programme strip and list): a programme's time span leaves out what start and end share -
 * today's date, the date of one day, this year's year - and its cover is the 16:9 copy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProgrammeDetailInfoTest {

    /**
     * Copies the day and sets the clock time with seconds zeroed; milliseconds stay as the
     * calendar had them.
     */
    private static long at(Calendar day, int hour, int minute) {
        Calendar time = (Calendar) day.clone();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, 0);
        return time.getTimeInMillis();
    }

    private static String span(long start, long stop) {
        ProgrammeDetailInfo info = new ProgrammeDetailInfo();
        info.setPreviewStartTime(start);
        info.setPreviewStopTime(stop);
        return info.getDurationString();
    }

    @Test
    public void theSpanLeavesOutWhatStartAndEndShare() {
        Calendar today = Calendar.getInstance();
        Calendar otherDay = Calendar.getInstance();
        // Steps back a day, or forward on the first day of the year, so otherDay stays in the
        // current year and is never today.
        otherDay.add(Calendar.DAY_OF_YEAR, today.get(Calendar.DAY_OF_YEAR) > 1 ? -1 : 1);
        String otherDate = String.format("%02d/%02d", otherDay.get(Calendar.MONTH) + 1, otherDay.get(Calendar.DAY_OF_MONTH));
        String todayDate = String.format("%02d/%02d", today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        Calendar march5 = Calendar.getInstance();
        // set(year, month, day) keeps the current clock time, which at() then replaces.
        march5.set(2019, Calendar.MARCH, 5);
        Calendar march6 = (Calendar) march5.clone();
        march6.add(Calendar.DAY_OF_YEAR, 1);
        Calendar newYear = Calendar.getInstance();
        newYear.set(2020, Calendar.JANUARY, 1);
        Calendar newYearsEve = Calendar.getInstance();
        newYearsEve.set(2019, Calendar.DECEMBER, 31);

        // For a span within today, the date is replaced by a word prefix with no space before the
        // time.
        assertEquals("今天10:00 - 11:30", span(at(today, 10, 0), at(today, 11, 30)));
        // For another day of this year, MM/dd is given once, followed by both times.
        assertEquals(otherDate + " 14:00 - 16:30", span(at(otherDay, 14, 0), at(otherDay, 16, 30)));
        // Run only when otherDay lies before today, so that the start comes before the stop; the
        // two days differ, so each side gets its own date.
        if (otherDay.before(today)) {
            assertEquals(otherDate + " 23:00 - " + todayDate + " 01:00", span(at(otherDay, 23, 0), at(today, 1, 0)));
        }
        // A day of another year shows the full yyyy/MM/dd once.
        assertEquals("2019/03/05 14:00 - 16:30", span(at(march5, 14, 0), at(march5, 16, 30)));
        assertEquals("2019/03/05 14:00 - 2019/03/06 09:00", span(at(march5, 14, 0), at(march6, 9, 0)));
        // Across a year boundary, both sides show their full dates.
        assertEquals("2019/12/31 23:00 - 2020/01/01 01:00", span(at(newYearsEve, 23, 0), at(newYear, 1, 0)));

        ProgrammeDetailInfo info = new ProgrammeDetailInfo();
        // With no cover set, the result is an empty string, not null.
        assertEquals("", info.getCoverUrl());
        info.setCoverImage("http://img/p/cover.jpg");
        // _16x9 is inserted before the file extension.
        assertEquals("http://img/p/cover_16x9.jpg", info.getCoverUrl());
    }
}
