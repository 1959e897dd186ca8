/*
 * Holds the action strings that lifecycle events carry for page resume and pause and for video
 * start and end.
 */
package org.velreren.video.module.message.exbean.actions;

import androidx.annotation.Keep;

@Keep
public interface ILifecycleMessageAction {

    String ACTION_ON_RESUME = "action_on_resume";

    String ACTION_ON_PAUSE = "action_on_pause";

    String ACTION_VIDEO_START = "action_video_start";

    String ACTION_VIDEO_END = "action_video_end";

}
