package org.velreren.basecore.jobquequ;

import java.util.Comparator;

/**
 * Orders waiting jobs by when they may run, the earliest first; jobs due at the same time by the
 * queue's own order.
 */
public class DelayedJobComparator implements Comparator<JobHolder> {
    private final Comparator<JobHolder> comparator;

    public DelayedJobComparator(Comparator<JobHolder> comparator) {
        this.comparator = comparator;
    }

    @Override
    public int compare(JobHolder lhs, JobHolder rhs) {
        int byDelay = Long.compare(lhs.getDelayUntilNs(), rhs.getDelayUntilNs());
        return byDelay != 0 ? byDelay : comparator.compare(lhs, rhs);
    }
}
