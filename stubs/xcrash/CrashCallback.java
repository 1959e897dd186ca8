package xcrash;

/**
 * Stand-in for the crash callback of the crash library in package xcrash, which no registry
 * serves: told of each crash once its tombstone is written. logPath is the tombstone file (null
 * when none could be made); emergency is the tombstone's text when writing the file failed, else
 * null.
 */
public interface CrashCallback {
    void onCrash(String logPath, String emergency) throws Exception;
}
