/*
 * Aggregates HTTP timings by route. record() widens the time window seen so far and adds each
 * elapsed time to the HttpStat kept for that path, creating the HttpStat on a path's first call.
 */
package app.apm;

import java.util.HashMap;

/**
 * 描述	 HTTP 请求统计
 * </p>
 **/
public class HttpStatistics extends ApmBaseInfo {
    // 本次统计的开始时间戳
    private long firstTimestamp = 0;
    // 本次统计的结束时间戳
    private long lastTimestamp = 0;
    // HashMap<key, HttpStatistics.HttpStat>, key 是 HTTP API 去掉参数部分的路由地址
    private HashMap<String, HttpStatistics.HttpStat> statsByKey = new HashMap<>();

    /**
     * A firstTimestamp of 0 marks an empty window, so the first call sets both ends. Later calls
     * only move lastTimestamp forward, never firstTimestamp back. Example: record(1000, "/a", 50)
     * then record(1200, "/a", 30) gives a window of 1000..1200 and /a with count 2 and total 80. A
     * later record(900, ...) leaves the window unchanged.
     */
    public void record(long timestamp, String path, long elapse) {
        if (firstTimestamp == 0) {
            firstTimestamp = timestamp;
            lastTimestamp = timestamp;
        }
        else if (timestamp > lastTimestamp) {
            lastTimestamp = timestamp;
        }

        if (!statsByKey.containsKey(path)) {
            statsByKey.put(path, new HttpStatistics.HttpStat(elapse));
        } else {
            HttpStatistics.HttpStat stat = statsByKey.get(path);
            if (stat != null) {
                stat.add(elapse);
            }
        }
    }

    /**
     * A non-static inner class, so each HttpStat belongs to one HttpStatistics instance. count
     * starts at 1 because an HttpStat is only created for a path's first recorded call.
     */
    public class HttpStat {
        // 累计总量
        private int count = 1;
        // 累计时长，ms
        private long total;

        public HttpStat(long elapse) {
            total = elapse;
        }

        public void add(long elapse) {
            count++;
            total += elapse;
        }
    }
}
