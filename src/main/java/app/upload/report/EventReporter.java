/*
 * Wraps memory and heap-analysis events in CrashInfo and passes them to MemoryQosReporter. report
 * sends caller data in the order type, start time, stack trace, flag and extras. The typed helpers
 * put their text first and a type constant third.
 */
package app.upload.report;

import app.apm.CrashInfo;

import app.qos.MemoryQosReporter;

import java.util.Map;

public class EventReporter {


    private static EventReporter instance;

    /**
     * Codes are strings; B maps to "2" and C to "1", and no constant holds "3".
     */
    public static String TYPE_A = "0";
    public static String TYPE_B = "2";
    public static String TYPE_C = "1";
    public static String TYPE_D = "4";
    public static String TYPE_E = "5";
    public static String TYPE_F = "6";
    /** The heap analysis outcomes: nothing found, leaks found, analysis failed. */
    public static String TYPE_NO_LEAK = TYPE_A;
    public static String TYPE_LEAK = TYPE_C;
    public static String TYPE_ERROR = TYPE_B;

    private EventReporter() {
    }

    /**
     * Lazily created on first call and reused afterwards.
     */
    public static EventReporter getInstance() {
        if (instance == null) {
            instance = new EventReporter();
        }
        return instance;
    }

    public void report(String type, long startTime, String stackTrace, int writeToFileNow, Map<String, Object> extraInfo) {
        MemoryQosReporter.reportMemory(new CrashInfo(type, startTime, stackTrace, writeToFileNow, extraInfo));
    }

    /**
     * E and D go through reportMemoryFallback, while F and the general report use reportMemory.
     */
    public void reportTypeE(Map<String, Object> extraInfo) {
        MemoryQosReporter.reportMemoryFallback(new CrashInfo("", 0, TYPE_E, 0, extraInfo));
    }

    public void reportTypeD(String errorMsg, Map<String, Object> extraInfo) {
        MemoryQosReporter.reportMemoryFallback(new CrashInfo(errorMsg, 0, TYPE_D, 0, extraInfo));
    }

    public void reportTypeF(String tips, Map<String, Object> extraInfo) {
        MemoryQosReporter.reportMemory(new CrashInfo(tips, 0, TYPE_F, 0, extraInfo));
    }
}
