package com.velreren.game.live.watchtogether.redpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 14 (lucky draw): the room's chat message 1057 carries the draw's rounds in short keys
 * (di, pom, tl: ti, st, et, jt, k, s...); the rounds keep their order as their index, are found by
 * id, and a round list that is not objects or text that is not JSON gives no draw at all. A
 * result's status follows the server clock through the round (not started, running, drawing,
 * delayed) but never falls behind the status the server sent, and an ended draw tells win, loss
 * and not joined apart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimedDrawTest {

    @Test
    public void theShortKeyedMessageGivesTheRoundsInOrder() {
        TimedDraw draw = TimedDraw.parseTimedDrawFromJson("{\"t\":{\"di\":5,\"pom\":3000,\"tl\":["
                + "{\"ti\":9,\"st\":1000,\"et\":61000,\"jt\":0,\"k\":\"go\",\"t\":\"Lucky hour\",\"s\":2},"
                + "{\"ti\":10,\"jt\":1}]}}");
        assertEquals(5L, draw.drawId);
        assertEquals(3000L, draw.postMilSeconds);
        assertEquals(2, draw.getTimedList().size());

        TimedDraw.TimedDrawConfig first = draw.getTimedConfig(9);
        assertEquals("0", first.getIndex());
        assertEquals(61000L, first.endTime);
        assertEquals("go", first.keyWord);
        assertEquals("Lucky hour", first.title);
        assertEquals(2, first.status);
        assertTrue(first.isSpeakType());

        TimedDraw.TimedDrawConfig second = draw.getTimedConfig(10);
        assertEquals(1, second.index);
        assertTrue(second.isShareType());
        assertEquals("", second.keyWord);
        assertEquals(0L, second.endTime);
        assertNull(draw.getTimedConfig(11));

        assertNull(TimedDraw.parseTimedDrawFromJson("{\"t\":{\"di\":5,\"tl\":[1,2]}}"));
        assertNull(TimedDraw.parseTimedDrawFromJson("not json"));
    }

    private static DrawResult result(long start, long end, long post, int serverStatus) {
        DrawResult result = new DrawResult();
        result.timed = new TimedDraw.TimedDrawConfig();
        result.timed.startTime = start;
        result.timed.endTime = end;
        result.timed.status = serverStatus;
        result.postMilSeconds = post;
        return result;
    }

    @Test
    public void aResultsStatusFollowsTheServerClockButNotBehindTheServer() {
        long now = System.currentTimeMillis();
        long minute = 60_000L;
        assertEquals("notstart", result(now + minute, now + 2 * minute, minute, 1).getPingbackS3());
        assertEquals(2, result(now - minute, now + minute, minute, 1).getStatus());
        assertEquals(3, result(now - 2 * minute, now - 10_000, minute, 2).getStatus());
        assertEquals("delay", result(now - 3 * minute, now - 2 * minute, minute, 2).getPingbackS3());
        assertEquals(4, result(now - minute, now + minute, minute, 4).getStatus());

        DrawResult ended = result(now + minute, now + 2 * minute, minute, 5);
        assertEquals("end_notjoin", ended.getPingbackS3());
        ended.setJoined(true);
        ended.drawStatus = 3;
        assertEquals("end_win", ended.getPingbackS3());
        ended.drawStatus = 1;
        assertEquals("end_unwin", ended.getPingbackS3());
        assertTrue(ended.isDrawEnded());
    }
}
