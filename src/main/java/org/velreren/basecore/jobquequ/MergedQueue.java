/*
 * Splits jobs between two JobSets and reads them back as one queue. offer places each job in the
 * set that the subclass's decideQueue names, while remove, findById and size consult both sets,
 * and peek compares their two heads.
 */
package org.velreren.basecore.jobquequ;

import java.util.Collection;
import java.util.Comparator;

/**
 * A job queue made of two JobSets; a subclass decides which set a job goes to and how each set is
 * ordered. peek answers the better of the two heads by the retrieve comparator.
 */
public abstract class MergedQueue {

    public enum SetId {
        S0,
        S1
    }

    private final JobSet queue0;
    private final JobSet queue1;
    private final Comparator<JobHolder> retrieveComparator;

    public MergedQueue(int initialCapacity, Comparator<JobHolder> comparator, Comparator<JobHolder> retrieveComparator) {
        this.retrieveComparator = retrieveComparator;
        // createQueue is called from this constructor, before any subclass constructor body runs,
        // so it must not rely on subclass fields.
        this.queue0 = createQueue(SetId.S0, initialCapacity, comparator);
        this.queue1 = createQueue(SetId.S1, initialCapacity, comparator);
    }

    protected abstract SetId decideQueue(JobHolder item);

    protected abstract JobSet createQueue(SetId setId, int initialCapacity, Comparator<JobHolder> comparator);

    public abstract CountResult countReadyJobs(long nowInNs, Collection<String> excludeGroups);

    public abstract CountResult countReadyJobs(Collection<String> excludeGroups);

    private JobSet set(SetId setId) {
        return setId == SetId.S0 ? queue0 : queue1;
    }

    public boolean offer(JobHolder item) {
        return set(decideQueue(item)).offer(item);
    }

    public boolean remove(JobHolder item) {
        // Removing from queue1 first, into a variable, makes both removals run. Written as one ||
        // expression, queue0 finding the job would skip queue1. The result is true when either set
        // held the job.
        boolean removed = queue1.remove(item);
        return queue0.remove(item) || removed;
    }

    public JobHolder peek(Collection<String> excludeGroups) {
        JobHolder head0 = queue0.peek(excludeGroups);
        JobHolder head1 = queue1.peek(excludeGroups);
        if (head0 == null) {
            return head1;
        }
        if (head1 == null) {
            return head0;
        }
        // Ties, where compare returns 0, go to queue0's head.
        return retrieveComparator.compare(head0, head1) <= 0 ? head0 : head1;
    }

    public JobHolder findById(long id) {
        JobHolder holder = queue0.findById(id);
        // queue0 is searched first, so if the same id were in both sets, its holder there would
        // win.
        return holder != null ? holder : queue1.findById(id);
    }

    public int size() {
        return queue0.size() + queue1.size();
    }

    public CountResult countJobsInSet(SetId setId, Collection<String> excludeGroups) {
        return set(setId).countReadyJobs(excludeGroups);
    }

    public CountResult countReadyJobsInSet(SetId setId, long nowInNs, Collection<String> excludeGroups) {
        return set(setId).countReadyJobs(nowInNs, excludeGroups);
    }
}
