/*
 * Holds jobs in a TimeAwareQueue ordered by a comparator that puts higher priority first, then
 * earlier creation time, then lower insertion order. insert stamps each job with a rising sequence
 * number before offering it. insertOrReplace takes out the earlier entry and re-offers the job
 * with the insertion order it already has. nextJobAndIncRunCount hands out the queue head only
 * once its delay has passed, bumping its run count and taking it out of the queue. count and the
 * ready-job count read the same two underlying sets.
 */
package jobqueue;

import java.util.Collection;
import java.util.Comparator;

import org.velreren.basecore.jobquequ.JobHolder;
import org.velreren.basecore.jobquequ.JobQueue;
import org.velreren.basecore.jobquequ.MergedQueue;

public class PriorityJobQueue implements JobQueue {

    // higher values sort first
    private static int compareInts(int l, int r) {
        if (l > r) {
            return -1;
        } else if (r > l) {
            return 1;
        } else {
            return 0;
        }
    }

    // higher values sort first
    private static int compareLongs(long l, long r) {
        if (l > r) {
            return -1;
        } else if (r > l) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Starts at Integer.MIN_VALUE held in a long, so the first insert stamps -2147483647 and later
     * inserts count up from there.
     */
    private long sequence = Integer.MIN_VALUE;

    public final Comparator<JobHolder> comparator = new Comparator<JobHolder> () {
        @Override
        public int compare(JobHolder lhs, JobHolder rhs) {
            int prioCompare = compareInts(lhs.getPriority(), rhs.getPriority());
            if (prioCompare != 0) {
                return prioCompare;
            }
            // Negating compareLongs makes the smaller creation time sort first: 100 against 200
            // gives compareLongs 1, negated to -1, so the job created at 100 comes ahead.
            int localTime = -compareLongs(lhs.getCreatedNs(), rhs.getCreatedNs());
            if (localTime != 0) {
                return localTime;
            }
            // Last tie-break, with the same inverted order on insertion order, so among equal
            // priority and creation time the job inserted first wins.
            return -compareLongs(lhs.getInsertionOrder(), rhs.getInsertionOrder());
        }
    };
    private final String name;
    private TimeAwareQueue queue;
    private final long retryDelay;

    public PriorityJobQueue(long retryDelay, String name) {
        this.name = name;
        this.retryDelay = retryDelay;
        this.queue = new TimeAwareQueue(5,  comparator);

    }


    @Override
    public long insertOrReplace(JobHolder item) {
        // The existing entry is removed before the re-offer. Insertion order is left as the job
        // already carries it, since this path never advances sequence.
        remove(item);
        item.setRunningSessionId(Long.MIN_VALUE);
        this.queue.offer(item);
        return item.getInsertionOrder();
    }

    @Override
    public void remove(JobHolder item) {
        queue.remove(item);
    }

    @Override
    public int countReadyJobs(boolean hasNetwork, Collection<String> excludeGroups) {
        long nowNs = System.nanoTime();
        return queue.countReadyJobsInSet(MergedQueue.SetId.S0, nowNs, excludeGroups)
                .mergeWith(queue.countReadyJobsInSet(MergedQueue.SetId.S1, nowNs, excludeGroups)).getCount();
    }

    @Override
    public Long getNextJobDelayUntilNs(boolean hasNetwork) {
        JobHolder item = queue.peek(null);
        if(item == null) {
            return null;
        }
        return item.getDelayUntilNs();
    }

    @Override
    public JobHolder findJobById(long id) {
        return queue.findById(id);
    }

    @Override
    public JobHolder nextJobAndIncRunCount(boolean hasNetwork, Collection<String> excludeGroups) {
        JobHolder item = queue.peek(excludeGroups);
        if(item == null) {
            return null;
        }
        // Only the head is checked: if it is still delayed, null comes back even when a later job
        // is ready, and the head stays queued. A ready head is removed, so the next peek moves on
        // to another job.
        if (item.getDelayUntilNs() <= System.nanoTime()) {
            item.setRunningSessionId(this.retryDelay);
            item.setRunCount(item.getRunCount() + 1);
            queue.remove(item);
            return item;
        } else {
            return null;
        }
    }

    @Override
    public synchronized long insert(JobHolder item) {
        sequence++;
        item.setInsertionOrder(sequence);
        queue.offer(item);
        return item.getInsertionOrder();
    }

    @Override
    public int count() {
        return queue.size();
    }

}
