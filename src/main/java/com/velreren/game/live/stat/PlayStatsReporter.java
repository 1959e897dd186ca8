package com.velreren.game.live.stat;

import java.util.HashMap;
import java.util.Map;

import app.analytics.EventSender;

/**
 * How long one film of the theatre's playlist was watched: a start ping-back, one each time the
 * played position is updated, and one at the stop, each with the position in seconds.
 */
public class PlayStatsReporter {
    private final long qipuId;
    private final long parentId;
    private final String title;
    private int startSecond;
    private int playedSecond;
    private boolean running;

    public PlayStatsReporter(long qipuId, long parentId, String title) {
        this.qipuId = qipuId;
        this.parentId = parentId;
        this.title = title;
    }

    public void start(int second) {
        startSecond = second;
        playedSecond = second;
        running = true;
        send("start", second);
    }

    public void update(int second) {
        if (!running) {
            return;
        }
        playedSecond = second;
        send("update", second);
    }

    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        send("stop", playedSecond);
    }

    public void release() {
        running = false;
    }

    /** Seconds watched since the start, as far as the updates tell. */
    private int getWatchedSeconds() {
        return Math.max(0, playedSecond - startSecond);
    }

    private void send(String action, int second) {
        Map<String, String> params = new HashMap<>();
        params.put("qpid", String.valueOf(qipuId));
        params.put("aid", String.valueOf(parentId));
        params.put("title", title == null ? "" : title);
        params.put("pos", String.valueOf(second));
        params.put("tm", String.valueOf(getWatchedSeconds()));
        EventSender.instance.send2("play", "theatre", action, null, params);
    }
}
