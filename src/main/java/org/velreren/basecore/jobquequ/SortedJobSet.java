/*
 * Holds jobs in a TreeSet in comparator order plus an id map, and offer and remove keep the two in
 * step. peek and the counts walk the tree in order and skip excluded groups.
 */
package org.velreren.basecore.jobquequ;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * A JobSet kept in the order of its comparator, with its jobs also found by id.
 */
public class SortedJobSet implements JobSet {
    private final TreeSet<JobHolder> set;
    private final Map<Long, JobHolder> byId = new HashMap<>();

    public SortedJobSet(java.util.Comparator<JobHolder> comparator) {
        set = new TreeSet<>(comparator);
    }

    @Override
    public boolean offer(JobHolder item) {
        // Offering an id already held swaps the holder: the old one leaves the tree before the new
        // one goes in.
        JobHolder old = byId.put(item.getId(), item);
        if (old != null) {
            set.remove(old);
        }
        return set.add(item);
    }

    @Override
    public boolean remove(JobHolder item) {
        byId.remove(item.getId());
        return set.remove(item);
    }

    @Override
    public JobHolder peek(Collection<String> excludeGroups) {
        for (JobHolder holder : set) {
            if (!excluded(holder, excludeGroups)) {
                return holder;
            }
        }
        return null;
    }

    @Override
    public JobHolder findById(long id) {
        return byId.get(id);
    }

    @Override
    public int size() {
        return set.size();
    }

    @Override
    public CountResult countReadyJobs(long nowInNs, Collection<String> excludeGroups) {
        return count(nowInNs, excludeGroups);
    }

    @Override
    public CountResult countReadyJobs(Collection<String> excludeGroups) {
        // Long.MAX_VALUE as the time makes every job count as due, so only group exclusion
        // filters.
        return count(Long.MAX_VALUE, excludeGroups);
    }

    /**
     * Ungrouped jobs count one each, and grouped ones count once per group. For example, jobs with
     * groups null, g1, g1 and g2 give 1 and {g1, g2}.
     */
    private CountResult count(long nowInNs, Collection<String> excludeGroups) {
        int ungrouped = 0;
        Set<String> groups = new HashSet<>();
        for (JobHolder holder : set) {
            if (holder.getDelayUntilNs() > nowInNs || excluded(holder, excludeGroups)) {
                continue;
            }
            if (holder.getGroupId() == null) {
                ungrouped++;
            } else {
                groups.add(holder.getGroupId());
            }
        }
        return new CountResult(ungrouped, groups);
    }

    private static boolean excluded(JobHolder holder, Collection<String> excludeGroups) {
        // A job without a group is never excluded, and a null exclude list excludes nothing.
        return holder.getGroupId() != null && excludeGroups != null && excludeGroups.contains(holder.getGroupId());
    }
}
