package log.android;

import log2.LogSink;

/**
 * 日志门面类
 * 统一的日志输出接口，支持多种日志级别和输出方式
 */
public class LogFacade {

    /**
     * 当前使用的日志输出实现
     */
    private static LogSink sink = new AndroidLogger();

    /**
     * 调试标志位
     */
    private static boolean debugFlag = false;

    /**
     * Not read by any method of this class.
     */
    private static boolean traceFlag = false;

    /**
     * 输出调试日志
     * @param tag 日志标签
     * @param args 日志内容
     */
    public static void debug(String tag, Object... args) {
        // Every gated method checks the sink's own debug flag, not debugFlag.
        if (isEnabled()) {
            sink.debug(tag, args);
        }
    }

    /**
     * 输出普通信息日志
     * @param tag 日志标签
     * @param args 日志内容
     */
    public static void info(String tag, Object... args) {
        if (isEnabled()) {
            sink.info(tag, args);
        }
    }

    /**
     * 输出错误日志
     * @param tag 日志标签
     * @param args 日志内容
     */
    public static void error(String tag, Object... args) {
        if (isEnabled()) {
            sink.error(tag, args);
        }
    }

    /**
     * 输出详细信息日志
     * @param tag 日志标签
     * @param args 日志内容
     */
    public static void verbose(String tag, Object... args) {
        if (isEnabled()) {
            sink.verbose(tag, args);
        }
    }

    /**
     * 输出警告日志
     * @param tag 日志标签
     * @param args 日志内容
     */
    public static void warn(String tag, Object... args) {
        if (isEnabled()) {
            sink.warn(tag, args);
        }
    }

    /**
     * 输出异常日志
     * @param tag 日志标签
     * @param throwable 异常信息
     */
    public static void logThrowable(String tag, Throwable throwable) {
        if (isEnabled()) {
            sink.logThrowable(tag, throwable);
        }
    }

    /**
     * 输出警告异常日志
     * @param tag 日志标签
     * @param throwable 异常信息
     */
    public static void warnThrowable(String tag, Throwable throwable) {
        if (isEnabled()) {
            sink.warnThrowable(tag, throwable);
        }
    }

    /**
     * 带标签的错误日志，自动添加EE前缀
     * @param tag 日志标签
     * @param throwable 异常信息
     */
    public static void errorWithTag(String tag, Throwable throwable) {
        // Not gated by isEnabled, so it logs in any mode under the "EE." prefix.
        sink.logThrowable("EE." + tag, throwable);
    }

    /**
     * PSTC日志输出
     * @param message 日志内容
     */
    public static void logPstc(String message) {
        // Always logged at error level with the fixed tag "PSTC", whatever the debug state.
        sink.error("PSTC", message);
    }

    /**
     * 判断日志是否启用
     * @return 日志是否启用
     */
    public static boolean isEnabled() {
        // Reads the field once, so the null check and the call use the same sink.
        LogSink logSink = sink;
        return logSink != null && logSink.isDebug();
    }

    /**
     * 判断调试标志是否设置
     * @return 调试标志是否设置
     */
    public static boolean isDebugFlagSet() {
        return debugFlag;
    }

    /**
     * 设置调试模式
     * @param flag 是否开启调试模式
     */
    public static void setDebug(boolean flag) {
        LogSink logSink = sink;
        if (logSink != null) {
            logSink.setDebug(flag);
        }
        // Recorded apart from the sink, and a sink installed later does not inherit this value.
        debugFlag = flag;
    }

    /**
     * 设置日志输出实现
     * @param newSink 新的日志输出实现
     */
    public static void setSink(LogSink newSink) {
        // A null sink is ignored and the current one is kept.
        if (newSink != null) {
            sink = newSink;
        }
    }
}
