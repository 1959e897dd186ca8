/*
 * Declares a keyed store of cached entries with lookup, insert, remove, clear, size and an
 * initialize step. Each Entry carries the payload bytes, validators, time fields and response
 * headers, and decides its own staleness from its timestamp plus a window the caller supplies.
 */
package app.cache;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.velreren.net.NetLog;

public interface Cache {
    public Entry get(String key, boolean noExpiredData);

    public void put(String key, Entry entry);

    public void initialize();

    public void remove(String key);

    public void clear();

    public long getSize();

    public static class Entry {
        public byte[] data;
        public String etag;
        public long serverDate;
        public long lastModified;
        public long ttl;
        public long softTtl;
        public long expiresAt;
        public long timestamp;
        public String mimeType;
        /**
         * These start as the immutable empty map, so they are non-null by default; assign a new
         * map rather than adding to the default one.
         */
        public Map<String, String> responseHeaders = Collections.emptyMap();
        public Map<String, List<String>> multiValueHeaders = Collections.emptyMap();


        /**
         * Returns true once timestamp plus cacheTime, both in milliseconds on the wall clock,
         * falls before now. For example, timestamp 1000 and cacheTime 500 are not yet expired at
         * 1500 and are expired from 1501 on; the date formatting above runs only for debug
         * logging.
         */
        public boolean isExpired(long cacheTime) {

            if(NetLog.enabled) {
                NetLog.debug("Cache->isExpired->cacheTime:%4d", cacheTime);
                DateFormat format = dateFormat;
                NetLog.debug("determine expired-->cacheTime:%s and now is %s",
                        format.format(new Date(timestamp + cacheTime)),
                        format.format(new Date()));
            }
            if (timestamp + cacheTime < System.currentTimeMillis()) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Interface fields are implicitly public static final, so every Entry's debug logging shares
     * this one formatter.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒", Locale.getDefault());
}
