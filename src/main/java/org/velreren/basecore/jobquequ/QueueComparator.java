package org.velreren.basecore.jobquequ;

import java.util.Comparator;

/**
 * Chooses between the heads of the queues of a MergedQueue: a job that may run now goes before
 * one that still waits; otherwise the queue's own order decides.
 */
public class QueueComparator implements Comparator<JobHolder> {
    private final Comparator<JobHolder> comparator;

    public QueueComparator(Comparator<JobHolder> comparator) {
        this.comparator = comparator;
    }

    @Override
    public int compare(JobHolder lhs, JobHolder rhs) {
        long now = System.nanoTime();
        boolean lhsReady = lhs.getDelayUntilNs() <= now;
        boolean rhsReady = rhs.getDelayUntilNs() <= now;
        if (lhsReady != rhsReady) {
            return lhsReady ? -1 : 1;
        }
        return comparator.compare(lhs, rhs);
    }
}
