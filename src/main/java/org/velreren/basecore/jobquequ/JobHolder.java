package org.velreren.basecore.jobquequ;

/**
 * A queued job as the job queues see it: its id and group, its priority, when it was created and
 * inserted, until when it waits, how often it ran and which run session holds it.
 */
public class JobHolder {
    private final long id;
    private final String groupId;
    private int priority;
    private final long createdNs;
    private long delayUntilNs;
    private long insertionOrder;
    private int runCount;
    private long runningSessionId = Long.MIN_VALUE;

    public JobHolder(long id, int priority, String groupId, long createdNs, long delayUntilNs) {
        this.id = id;
        this.priority = priority;
        this.groupId = groupId;
        this.createdNs = createdNs;
        this.delayUntilNs = delayUntilNs;
    }

    public long getId() {
        return id;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getPriority() {
        return priority;
    }

    public long getCreatedNs() {
        return createdNs;
    }

    public long getDelayUntilNs() {
        return delayUntilNs;
    }

    public long getInsertionOrder() {
        return insertionOrder;
    }

    public void setInsertionOrder(long insertionOrder) {
        this.insertionOrder = insertionOrder;
    }

    public int getRunCount() {
        return runCount;
    }

    public void setRunCount(int runCount) {
        this.runCount = runCount;
    }

    public long getRunningSessionId() {
        return runningSessionId;
    }

    public void setRunningSessionId(long runningSessionId) {
        this.runningSessionId = runningSessionId;
    }
}
