package com.velreren.zt.live.player.impl.qy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velreren.zt.live.player.model.LiveStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 40 (live playback): the player core's episode message (stage 4) gives the live state that
 * QYLivePlayer acts on: not begun (1, which shows the not-begun mask), playing (2), replay (3),
 * all played (4); a message without episode times changes nothing, and broken text gives no
 * status. (Mended: the parser never read the body's summary, so "not begun" could not be told.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QYLiveStatusTest {

    private static int stateOf(String msgType, String summary, boolean withTimes) {
        String body = "{\"msgType\":\"" + msgType + "\",\"msgBody\":{\"is_charge\":true,\"summary\":\"" + summary + "\""
                + (withTimes ? ",\"eposideInfo\":{\"startTime\":1000,\"endTime\":2000}" : "") + "}}";
        LiveStatus status = QYPlayerUtils.getQYLiveStatus(4, body);
        return QYPlayerUtils.getLiveState(status).getLiveState();
    }

    @Test
    public void episodeMessagesGiveTheLiveState() {
        assertEquals(1, stateOf("cannotPlayEposide", "eposideNotBegin", true));
        assertEquals(0, stateOf("cannotPlayEposide", "other", true));
        assertEquals(2, stateOf("playEposide", "", true));
        assertEquals(3, stateOf("replayEposide", "", true));
        assertEquals(4, stateOf("allEposidePlayComplete", "", true));
        assertEquals(0, stateOf("playEposide", "", false));
        assertEquals(0, stateOf("somethingElse", "", true));

        LiveStatus status = QYPlayerUtils.getQYLiveStatus(4, "{\"msgType\":\"playEposide\",\"msgBody\":{\"is_charge\":true,"
                + "\"vrsResult\":\"A00001\",\"eposideInfo\":{\"startTime\":1000}}}");
        assertTrue(status.getEpisode().getPlayInfo().isCharge());
        assertEquals("A00001", status.getEpisode().getPlayInfo().getVrsCode());
        assertEquals(1000L, status.getEpisode().getPlayInfo().getLiveTime().getStartTime());
        assertNull(QYPlayerUtils.getQYLiveStatus(4, "{broken"));
    }
}
