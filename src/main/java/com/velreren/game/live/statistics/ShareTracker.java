package com.velreren.game.live.statistics;

import com.velreren.game.live.data.SNSShareType;

import app.analytics.EventSender;

/**
 * Counts shares by the number of the place that the share panel was opened from: one click
 * ping-back on the share page, the place as block and the channel's code as seat.
 */
public class ShareTracker {

    private static final ShareTracker INSTANCE = new ShareTracker();

    public static ShareTracker getInstance() {
        return INSTANCE;
    }

    public void trackShare(int location, SNSShareType type) {
        EventSender.instance.send2("20", "share", String.valueOf(location), String.valueOf(type.getValue()), null);
    }
}
