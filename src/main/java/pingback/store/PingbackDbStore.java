/*
 * Stores pingbacks in one MMKV instance, keyed by each pingback's creation time as a decimal
 * string, with the serialized object as the value. Every query scans all keys, deserializes each
 * value and filters in memory, so cost grows with store size and results follow MMKV key order
 * rather than time order. If MMKV failed to load, kv stays null and each method returns a sentinel
 * (-1 for counts, null for lists) or does nothing. insert and delete are not synchronized; the
 * other unsynchronized methods only delegate to synchronized ones.
 */
package pingback.store;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.pingback.Pingback;

import storage.PingbackStorage;
import log.android.LogFacade;
import serialization.PingbackSerializer;

/**
 * Pingback 存储，基于 MMKV 实现
 */
public class PingbackDbStore implements PingbackStorage {

    private MMKV kv;

    public PingbackDbStore() {
        // NativeLibLoader.loadMmkv is expected to have run first; if loading failed, kv stays null
        // and the store does nothing.
        if (!NativeLibLoader.isLoadFailed()) {
            kv = MMKV.mmkvWithID("pingback", 2);
        }
    }


    @Override
    public int countByTimingPolicy(int policy) {
        if (kv == null){
            return -1;
        }
        return countByPolicyAndState(policy, 0);
    }

    @Override
    public List<Pingback> queryPingbacks(int policy, int count) {
        if (kv == null){
            return null;
        }
        return queryByTime(policy, count, System.currentTimeMillis());
    }

    @Override
    public synchronized int insertAll(List<Pingback> pingbacks) {
        if (kv == null){
            return -1;
        }
        if (pingbacks == null || pingbacks.isEmpty()) {
            return 0;
        }

        for (Pingback pingback : pingbacks) {
            // The id equals createAt, so two pingbacks created in the same millisecond share a key
            // and the later one overwrites the earlier. The returned size still counts both.
            pingback.setId(pingback.getCreateAt());
            kv.encode(String.valueOf(pingback.getCreateAt()), PingbackSerializer.serialize(pingback));
        }
        return pingbacks.size();
    }

    @Override
    public synchronized void deleteBefore(long createAt) {
        if (kv == null){
            return;
        }
        String[] allKeys = kv.allKeys();
        if (allKeys == null || allKeys.length == 0){
            return;
        }
        for (String key : allKeys) {
            byte[] value = kv.decodeBytes(key);
            if (value == null){
                continue;
            }
            Pingback pingback = (Pingback) PingbackSerializer.deserialize(value);
            // Removes by the key rebuilt from createAt, which matches the stored key because
            // inserts use the same value.
            if (pingback != null && pingback.getCreateAt() < createAt) {
                kv.removeValueForKey(String.valueOf(pingback.getCreateAt()));
            }
        }
    }

    @Override
    public void delete(Pingback pingback) {
        if (kv == null){
            return;
        }
        // Rebuilds the key from createAt, the same value insert and insertAll use.
        String key = String.valueOf(pingback.getCreateAt());
        if (!TextUtils.isEmpty(key)) {
            kv.removeValueForKey(key);
        }
    }

    @Override
    public synchronized List<Pingback> getReadyPingbacks(long currentTime) {
        if (kv == null){
            return null;
        }
        List<Pingback> readyPingbacks = new ArrayList<>();
        String[] allKeys = kv.allKeys();
        if (allKeys == null || allKeys.length == 0){
            return readyPingbacks;
        }
        for (String key : allKeys) {
            byte[] value = kv.decodeBytes(key);
            if (value == null){
                continue;
            }
            Pingback pingback = (Pingback) PingbackSerializer.deserialize(value);
            // A pingback is ready when its timing policy and state are both 0 and its delay time
            // is at or before currentTime: a delay of 1000 with currentTime 1500 is included.
            if (pingback != null && pingback.getTimingPolicy() == 0 && pingback.getState() == 0 && pingback.getDelayTimeMillis() <= currentTime) {
                readyPingbacks.add(pingback);
            }
        }
        return readyPingbacks;
    }

    @Override
    public int countAll() {
        if (kv == null){
            return -1;
        }
        // Counts state-0 records whose stored timing policy equals -1.
        return countByPolicyAndState(-1, 0);
    }

    @Override
    public synchronized int size() {
        if (kv == null){
            return -1;
        }
        // Counts every key, including values that would not deserialize, unlike the filtering
        // counts.
        String[] allKeys = kv.allKeys();
        if (allKeys == null){
            return 0;
        }
        return allKeys.length;
    }

    @Override
    public List<Pingback> queryByTime(int timingPolicy, int count, long endTimeMillis) {
        if (kv == null){
            return null;
        }
        // Only state-0 records are returned.
        return queryByPolicyAndState(timingPolicy, count, endTimeMillis, 0);
    }

    @Override
    public synchronized List<Pingback> getOverdueLimited(long sendTargetTimeMillis, int limit) {
        if (kv == null){
            return null;
        }
        List<Pingback> overduePingbacks = new ArrayList<>();
        String[] allKeys = kv.allKeys();
        if (allKeys == null || allKeys.length == 0){
            return overduePingbacks;
        }
        for (String key : allKeys) {
            byte[] value = kv.decodeBytes(key);
            if (value == null){
                continue;
            }
            Pingback pingback = (Pingback) PingbackSerializer.deserialize(value);
            // After limit is reached the loop still visits the remaining keys but adds nothing,
            // and a limit of 0 or less gives an empty list. Selection follows key order, not
            // oldest first.
            if (pingback != null && pingback.getSendTargetTimeMillis() < sendTargetTimeMillis && overduePingbacks.size() < limit) {
                overduePingbacks.add(pingback);
            }
        }
        return overduePingbacks;
    }

    @Override
    public synchronized int deleteAll(List<Pingback> pingbacks) {
        if (kv == null){
            return -1;
        }
        if (pingbacks == null || pingbacks.isEmpty()) {
            return 0;
        }

        for (Pingback pingback : pingbacks) {
            delete(pingback);
        }
        // The returned size is the list length, whether or not each key existed.
        return pingbacks.size();

    }

    @Override
    public long insert(Pingback pingback) {
        if (kv == null){
            return -1L;
        }
        pingback.setId(pingback.getCreateAt());
        kv.encode(String.valueOf(pingback.getCreateAt()), PingbackSerializer.serialize(pingback));
        LogFacade.debug("PingbackManager", "Pingback inserted with id: ", pingback.getId());
        // Returns createAt as the id, which is also the record's key.
        return pingback.getId();
    }

    public synchronized int countByPolicyAndState(int timingPolicy, int state) {
        if (kv == null){
            return -1;
        }
        int count = 0;
        String[] allKeys = kv.allKeys();
        if (allKeys == null || allKeys.length == 0){
            return count;
        }
        for (String key : allKeys) {
            byte[] value = kv.decodeBytes(key);
            if (value == null){
                continue;
            }
            Pingback pingback = (Pingback) PingbackSerializer.deserialize(value);
            // Policy and state must both match exactly; null bytes and values that deserialize to
            // null are skipped.
            if (pingback != null && pingback.getTimingPolicy() == timingPolicy && pingback.getState() == state) {
                count++;
            }
        }
        return count;
    }


    public synchronized List<Pingback> queryByPolicyAndState(int timingPolicy, int count, long endTimeMillis, int state) {
        if (kv == null){
            return null;
        }
        List<Pingback> pingbacks = new ArrayList<>();
        String[] allKeys = kv.allKeys();
        if (allKeys == null || allKeys.length == 0){
            return pingbacks;
        }
        for (String key : allKeys) {
            byte[] value = kv.decodeBytes(key);
            if (value == null){
                continue;
            }
            Pingback pingback = (Pingback) PingbackSerializer.deserialize(value);
            if (pingback != null && pingback.getTimingPolicy() == timingPolicy && pingback.getState() == state) {
                // Records whose send target is after endTimeMillis are skipped, and growth stops
                // at count: count 2 with three matches returns the first two in key order.
                if (pingback.getSendTargetTimeMillis() <= endTimeMillis && pingbacks.size() < count) {
                    pingbacks.add(pingback);
                }
            }
        }
        return pingbacks;
    }



}
