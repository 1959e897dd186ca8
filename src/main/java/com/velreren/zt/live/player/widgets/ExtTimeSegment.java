package com.velreren.zt.live.player.widgets;

/**
 * A stretch of the video that the seek bar marks, from start to end in its progress units.
 */
public class ExtTimeSegment {
    public int start;
    public int end;

    public ExtTimeSegment(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
