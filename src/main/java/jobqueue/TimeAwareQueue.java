/*
 * Splits jobs between two sorted sets of a MergedQueue: S0 for jobs whose delay had passed when
 * decideQueue ran, and S1 for those still delayed. S0 sorts with the job comparator directly,
 * while S1 sorts through a DelayedJobComparator wrapping it. Ready counts need a time: every job
 * in S0 counts, while S1 contributes only the jobs ready at the given time.
 */
package jobqueue;

import java.util.Collection;
import java.util.Comparator;

import org.velreren.basecore.jobquequ.CountResult;
import org.velreren.basecore.jobquequ.DelayedJobComparator;
import org.velreren.basecore.jobquequ.JobHolder;
import org.velreren.basecore.jobquequ.JobSet;
import org.velreren.basecore.jobquequ.MergedQueue;
import org.velreren.basecore.jobquequ.QueueComparator;
import org.velreren.basecore.jobquequ.SortedJobSet;

/**
 * Keeps jobs whose delay has passed apart from jobs that are still delayed.
 */
public class TimeAwareQueue extends MergedQueue {

    public TimeAwareQueue(int setCount,  Comparator<JobHolder> comparator) {
        super(setCount, comparator, new QueueComparator(comparator));
    }

    @Override
    public CountResult countReadyJobs(long nowInNs, Collection<String> excludeGroups) {
        return super.countJobsInSet(MergedQueue.SetId.S0, excludeGroups)
                .mergeWith(super.countReadyJobsInSet(MergedQueue.SetId.S1, nowInNs, excludeGroups));
    }

    @Override
    public CountResult countReadyJobs(Collection<String> excludeGroups) {
        // Without a time, readiness of S1 jobs can't be judged, so the time-less variant refuses.
        throw new UnsupportedOperationException("cannot call time aware priority queue's count ready jobs w/o providing a time");
    }

    @Override
    public SetId decideQueue(JobHolder item) {
        // Compares against the clock at the moment of the call, so a job whose delayUntilNs is
        // already past goes to S0.
        if (item.getDelayUntilNs() <= System.nanoTime()) {
            return MergedQueue.SetId.S0;
        } else {
            return MergedQueue.SetId.S1;
        }
    }

    @Override
    protected JobSet createQueue(SetId setId, int initialCapacity, Comparator<JobHolder> dequeComparator) {
        if (setId == MergedQueue.SetId.S0) {
            return new SortedJobSet(dequeComparator);
        } else {
            return new SortedJobSet(new DelayedJobComparator(dequeComparator));
        }
    }
}
