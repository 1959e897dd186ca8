/*
 * Holds process-wide extra pingback parameters in one static store and copies them onto pingbacks.
 * putAll writes fixed string values under the write lock; addTo reads under the read lock, adding
 * fixed values first and then values computed by each supplier at that moment, never replacing a
 * key the pingback already has.
 */
package pingback3;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.velreren.android.pingback.Pingback;

/**
 * 为 pingback 补充公共参数
 */
public class PingbackParams {
    private static final ParamStore store = new ParamStore();

    public static void addParams(Pingback pingback) {
        store.addTo(pingback);
    }

    /**
     * 内置参数位置
     */
    public static class ParamStore {
        /**
         * 静态参数存储结构
         */
        private final Map<String, String> stringParams = new HashMap<>();
        /**
         * 动态参数表，需要惰性求值的参数
         */
        private final Map<String, ValueSupplier> callbackParams = new HashMap<>(2);
        private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

        public void putAll(Map<String, String> params) {
            // Null or empty input returns before locking; a later put for the same key replaces
            // the earlier value.
            if (params == null || params.isEmpty()) return;
            lock.writeLock().lock();
            try {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    stringParams.put(entry.getKey(), entry.getValue());
                }
            } finally {
                lock.writeLock().unlock();
            }
        }

        public void addTo(Pingback pingback) {
            if (stringParams.isEmpty() && callbackParams.isEmpty()) return;
            lock.readLock().lock(); // 先取读锁，保证读到最新的写入
            try {
                if (!stringParams.isEmpty()) {
                    for (Map.Entry<String, String> entry : stringParams.entrySet()) {
                        pingback.addParamIfNotContains(entry.getKey(), entry.getValue());
                    }
                }
                if (!callbackParams.isEmpty()) {
                    for (Map.Entry<String, ValueSupplier> entry : callbackParams.entrySet()) {
                        // Suppliers run on every call while the read lock is held, so a slow
                        // supplier delays writers in putAll.
                        final String finalValue = entry.getValue().get();
                        pingback.addParamIfNotContains(entry.getKey(), finalValue);
                    }
                }
            } finally {
                lock.readLock().unlock();
            }
        }
    }
}
