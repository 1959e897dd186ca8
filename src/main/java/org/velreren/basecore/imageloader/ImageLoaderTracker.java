/*
 * Measures how long image loads take, from recordStart to recordEnd, per URL key. It keeps a
 * running average for each of the target sizes 256, 512 and 768. Keys are MD5-hashed unless
 * setHashKeys turns this off. Pending start times sit in a bounded map guarded by its own lock,
 * and md5 is also used by ImageLoader to name local cache files.
 */
package org.velreren.basecore.imageloader;

import android.os.SystemClock;
import android.util.Log;

import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ImageLoaderTracker {
    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3',
            '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private boolean logEnabled = false;
    private boolean hashKeys = true;

    /**
     * removeEldestEntry runs after each put, so once the map reaches 1000 the oldest pending start
     * is dropped and at most 999 remain; a load whose start was dropped is not counted when it
     * ends.
     */
    private final Map<String, Long> startTimes = new LinkedHashMap<String, Long>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry eldest) {
            return size() >= 1000;
        }
    };

    /**
     * Updated only under the startTimes lock; volatile lets readers outside the lock see the
     * latest values.
     */
    private volatile float avgTime512 = 0.0F;
    private volatile float avgTime768 = 0.0F;
    private volatile float avgTime256 = 0.0F;
    private volatile int count512 = 0;
    private volatile int count768 = 0;
    private volatile int count256 = 0;

    /**
     * Returns 32 lowercase hex characters; if hashing throws, the input comes back unchanged, and
     * that includes null.
     */
    public static String md5(String original) {
        String result = original;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(original.getBytes("UTF-8"));
            byte[] bytes = digest.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0, c = bytes.length; i < c; i++) {
                int b = bytes[i];
                // The high nibble is written first; the 0x0f masks cancel sign extension, so byte
                // -1 gives "ff".
                sb.append(HEX_DIGITS[(b >> 4) & 0x0f]).append(HEX_DIGITS[b & 0x0f]);
            }

            result = sb.toString();

        } catch (Exception ignored) {
            
        }

        return result;
    }

    /**
     * The start entry is removed whether or not the load hit, so each start is matched by at most
     * one end. Only hits with a known start update an average, and sizes other than 256, 512 and
     * 768 are ignored.
     */
    public void recordEnd(String what, boolean hitOrMiss, int targetSize) {
        if (hashKeys) {
            what = md5(what);
        }

        synchronized (startTimes) {
            Long startTime = startTimes.get(what);
            if (null != startTime) {
                startTimes.remove(what);
            }

            if (hitOrMiss && null != startTime) {
                long c = SystemClock.elapsedRealtime() - startTime;
                if (targetSize == 512) {
                    count512++;
                    // Incremental mean: with an average of 100 over 1 sample and a new sample of
                    // 200, count becomes 2 and 100*1/2 + 200/2 = 150.
                    avgTime512 = avgTime512 * (count512 - 1) / count512 + c * 1.0F / count512;
                    if (logEnabled && count512 % 50 == 0) {
                        Log.e("ImageLoaderTracker", "" + avgTime512);
                    }
                } else if (targetSize == 768) {
                    count768++;
                    avgTime768 = avgTime768 * (count768 - 1) / count768 + c * 1.0F / count768;
                } else if (targetSize == 256) {
                    count256++;
                    avgTime256 = avgTime256 * (count256 - 1) / count256 + c * 1.0F / count256;
                }
            }
        }
    }

    public void recordStart(String url, int targetSize) {
        if (hashKeys) {
            url = md5(url);
        }

        synchronized (startTimes) {
            // The first start wins; starting the same key again before it ends does not reset the
            // timer.
            if (!startTimes.containsKey(url)) {
                this.startTimes.put(url, SystemClock.elapsedRealtime());
            }
        }
    }

    public void setHashKeys(boolean isHash)
    {
        // Must not change between a recordStart and its recordEnd, or the two keys will not match.
        this.hashKeys = isHash;
    }
}
