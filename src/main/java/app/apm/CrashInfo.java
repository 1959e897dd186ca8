/*
 * Builds one crash record from the caller's tag, time, source and level, plus a map of extra
 * details. It also adds the device level and the inherited device and app fields. Everything is
 * read once in the constructor and then only exposed through getters; the inherited setters are
 * the only way to change the record afterwards.
 */
package app.apm;

import com.velreren.qyapm.agent.android.QyApm;

import java.util.Map;

import level.DeviceLevelUtil;

/**
 * 描述	  Crash信息
 * </p>
 **/
public class CrashInfo extends ApmExtendedInfo {
    // 运行时 ID
    private String tag;
    // 来源 Java / Native
    private String source;
    // 等级，默认 1
    private int level;
    // 进程总运行时间，单位：millisecond
    private long totalTime;
    // 本次运行时间，单位：millisecond
    private long duration;
    // 时间戳
    private long time;
    // 进程名称
    private String processName;
    // crash 详细堆栈
    private String log;
    // crash 类型
    private String errorType;
    // 资源规格
    private long heapSize;
    private long maxMemory;
    private int deviceLevel;

    /**
     * extra must be non-null and must hold Long values under dtm, ttm, hSize and maxMem. A missing
     * key unboxes null and throws NullPointerException, and a value of another type throws
     * ClassCastException. A missing String entry just leaves its field null.
     */
    public CrashInfo(String tag, long time, String source, int level, Map<String, Object> extra) {
        this.tag = tag;
        this.source = source;
        this.level =level;
        this.time =time;
        processName = (String)extra.get("pName");
        errorType = (String)extra.get("terror");
        log = (String)extra.get("alog");
        duration = (Long)extra.get("dtm");
        totalTime = (Long)extra.get("ttm");
        heapSize = (Long)extra.get("hSize");
        maxMemory = (Long)extra.get("maxMem");
        // The device level is computed from QyApm's context at construction time, not taken from
        // extra.
        deviceLevel = DeviceLevelUtil.getDeviceLevel(QyApm.getContext());
        // The inherited pid is overwritten with the patchId entry of extra, replacing the value it
        // got from QyApm.
        setPid((String)extra.get("patchId"));
    }

    public String getLog() {
        return log;
    }

    public long getDuration() {
        return duration;
    }

    public long getHeapSize() {
        return heapSize;
    }

    public long getMaxMemory() {
        return maxMemory;
    }

    public String getProcessName() {
        return processName;
    }

    public int getLevel() {
        return level;
    }

    public String getErrorType() {
        return errorType;
    }

    public String getTag() {
        return tag;
    }

    public long getTime() {
        return time;
    }

    public String getSource() {
        return source;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public int getDeviceLevel() {
        return deviceLevel;
    }

}
