package org.teldetix.video.mode;

import java.io.Serializable;

/** One highlight segment of a video, shown as a dot on the player's progress bar. */
public class PlayerSplendidSegmentItem implements Serializable {
}
