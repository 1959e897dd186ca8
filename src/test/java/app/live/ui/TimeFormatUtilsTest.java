/*
 * Checks the two duration formatters against fixed second counts and the relative start-time
 * formatter against the current clock. The relative cases build their expected text with
 * SimpleDateFormat in the default time zone, so they match only while the formatter uses the same
 * zone and patterns.
 */
package app.live.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Jobs 12 and 14 show times through TimeFormatUtils: the live links' and draws' start times as
 * today / tomorrow / the day after or a full date, and durations as [hh:]mm:ss.
 */
public class TimeFormatUtilsTest {

    @Test
    public void durationsShowHoursOnlyWhenThereAreAnyAndKeepTheSign() {
        assertEquals("00:00", TimeFormatUtils.formatDuration(0));
        // 125 s is 2 min 5 s and gets no hour field because the hours are zero, while 3725 s, that
        // is 1 h 2 min 5 s, brings the hour field in.
        assertEquals("02:05", TimeFormatUtils.formatDuration(125));
        assertEquals("01:02:05", TimeFormatUtils.formatDuration(3725));
        // -65 s keeps a single leading minus in front of 1 min 5 s rather than signing each field.
        assertEquals("-01:05", TimeFormatUtils.formatDuration(-65));
        assertEquals("60\"", TimeFormatUtils.formatAudioDuration(60));
        // In the audio form, 60 s stays in seconds and 120 s loses its zero seconds part.
        assertEquals("2'5\"", TimeFormatUtils.formatAudioDuration(125));
        assertEquals("2'", TimeFormatUtils.formatAudioDuration(120));
    }

    @Test
    public void startTimesNameTheNextTwoDaysAndDateTheRest() {
        long day = 24L * 60 * 60 * 1000;
        // now is read once, so each expected clock string and each argument share the same
        // instant.
        long now = System.currentTimeMillis();
        String clock = new SimpleDateFormat("H:mm").format(new Date(now));
        assertEquals("今天 " + clock, TimeFormatUtils.formatRelativeDate(now));
        assertEquals("明天 " + clock, TimeFormatUtils.formatRelativeDate(now + day));
        assertEquals("后天 " + clock, TimeFormatUtils.formatRelativeDate(now + 2 * day));
        // A time one day back gets no day word and falls to the full dated pattern.
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日 H时mm分").format(new Date(now - day)),
                TimeFormatUtils.formatRelativeDate(now - day));
    }
}
