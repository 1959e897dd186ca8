package org.velreren.basecore.jobquequ;

import java.util.Collection;

/**
 * A store of jobs waiting to run. Jobs of an excluded group (one that already runs) are skipped
 * when counting or taking ready jobs.
 */
public interface JobQueue {
    long insert(JobHolder item);

    long insertOrReplace(JobHolder item);

    void remove(JobHolder item);

    int count();

    int countReadyJobs(boolean hasNetwork, Collection<String> excludeGroups);

    JobHolder nextJobAndIncRunCount(boolean hasNetwork, Collection<String> excludeGroups);

    Long getNextJobDelayUntilNs(boolean hasNetwork);

    JobHolder findJobById(long id);
}
