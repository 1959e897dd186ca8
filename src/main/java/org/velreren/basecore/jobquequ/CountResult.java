package org.velreren.basecore.jobquequ;

import java.util.HashSet;
import java.util.Set;

/**
 * A count of ready jobs where the jobs of one group count once (a group runs one job at a time):
 * the jobs without a group plus the groups seen.
 */
public class CountResult {
    private final int ungrouped;
    private final Set<String> groups;

    public CountResult(int ungrouped, Set<String> groups) {
        this.ungrouped = ungrouped;
        this.groups = groups;
    }

    public int getCount() {
        return ungrouped + groups.size();
    }

    public CountResult mergeWith(CountResult other) {
        Set<String> merged = new HashSet<>(groups);
        merged.addAll(other.groups);
        return new CountResult(ungrouped + other.ungrouped, merged);
    }
}
