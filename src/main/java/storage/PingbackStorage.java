package storage;

import java.util.List;

import org.velreren.android.pingback.Pingback;

/**
 * A store of the pingbacks that wait to be sent (delayed, accumulated or guaranteed ones). Timing
 * policy: 0 delay, 1 instant, 2 accumulate; state 0 waiting, 1 being sent.
 */
public interface PingbackStorage {
    int countByTimingPolicy(int policy);

    List<Pingback> queryPingbacks(int policy, int count);

    int insertAll(List<Pingback> pingbacks);

    void deleteBefore(long createAt);

    void delete(Pingback pingback);

    /** The waiting delayed pingbacks due by the given time. */
    List<Pingback> getReadyPingbacks(long currentTime);

    int countAll();

    int size();

    /** Up to count waiting pingbacks of the policy (any policy for -1) due by the given time. */
    List<Pingback> queryByTime(int timingPolicy, int count, long endTimeMillis);

    List<Pingback> getOverdueLimited(long sendTargetTimeMillis, int limit);

    int deleteAll(List<Pingback> pingbacks);

    /** Stores (or updates) the pingback; its id, or 0 or less when it could not be stored. */
    long insert(Pingback pingback);
}
