package org.teldetix.video.qimo.businessdata;

import androidx.annotation.Keep;

/**
 * One video of a play list pushed to a cast device; the cast module that takes the list reads its
 * keys, not this app.
 */
@Keep
public class QimoVideoListItem {
}
