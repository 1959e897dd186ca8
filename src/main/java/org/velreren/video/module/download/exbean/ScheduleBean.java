package org.velreren.video.module.download.exbean;

import java.io.Serializable;

/**
 * How the download scheduler treats a task: whether it may run on mobile data, and its group
 * priority and its priority within the group.
 */
public class ScheduleBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean allowDownloadInMobile;
    public int groupPriority;
    public int prority;
}
