package org.velreren.basecore.jobquequ;

import java.util.Collection;

/**
 * One ordered set of queued jobs.
 */
public interface JobSet {
    boolean offer(JobHolder item);

    boolean remove(JobHolder item);

    /** The first job whose group is not excluded, or null. */
    JobHolder peek(Collection<String> excludeGroups);

    JobHolder findById(long id);

    int size();

    CountResult countReadyJobs(long nowInNs, Collection<String> excludeGroups);

    CountResult countReadyJobs(Collection<String> excludeGroups);
}
