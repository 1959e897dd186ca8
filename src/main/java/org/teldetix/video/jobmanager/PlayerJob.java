package org.teldetix.video.jobmanager;

import org.velreren.basecore.jobquequ.AsyncJob;

/** A background job of the player, queued on the app's job queue at the priority given. */
public abstract class PlayerJob extends AsyncJob<Object> {

    public PlayerJob(int priority) {
        super(Object.class);
        priority(priority);
    }
}
