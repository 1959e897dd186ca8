/*
 * Static logging front that routes messages to one LogDelegate backed by android.util.Log. Debug,
 * error and exception output only happen when AppHolder.isDebug2() is true, while info is always
 * written. Each text message gets a "(File.java:line) " prefix for its caller, found by walking
 * the current thread's stack.
 */
package app.util.array;

import android.util.Log;

import app.AppHolder;

public class Logger {

    /**
     * 日志代理接口，定义不同级别的日志输出方法
     */
    public interface LogDelegate {
        void onDebug(String tag, Object... content);
        void onInfo(String tag, Object... content);
        void onError(String tag, Object... content);
        void onThrowable(String tag, Throwable throwable);
    }

    /**
     * 日志委托实例，实际执行日志输出
     */
    static LogDelegate delegate = new LogDelegate() {

        @Override
        public void onDebug(String tag, Object... content) {
            Log.d(tag, buildMessage(content));
        }

        @Override
        public void onInfo(String tag, Object... content) {
            Log.i(tag, buildMessage(content));
        }

        @Override
        public void onError(String tag, Object... content) {
            Log.e(tag, buildMessage(content));
        }

        /**
         * 构建日志消息内容
         * @param content 可变参数的日志内容
         * @return 格式化后的日志消息
         */
        public String buildMessage(Object... content) {
            StringBuilder builder = new StringBuilder();
            // The caller location comes first, then the items are appended with no separator and
            // null items are dropped, so ("a", null, 3) becomes "(Foo.java:12) a3".
            builder.append(callerLocation());

            for (int i = 0; i < content.length; i++) {
                Object item = content[i];
                if (item != null) {
                    builder.append(item);
                }
            }
            return builder.toString();
        }

        @Override
        public void onThrowable(String tag, Throwable throwable) {
            // The message is empty; the throwable supplies the text and stack trace.
            Log.e(tag, "", throwable);
        }
    };

    /**
     * 输出调试日志
     * @param tag 日志标签
     * @param content 日志内容
     */
    public static void debug(String tag, Object... content) {
        if (isDebugEnabled()) {
            delegate.onDebug(tag, content);
        }
    }

    /**
     * 输出信息日志
     * @param tag 日志标签
     * @param content 日志内容
     */
    public static void info(String tag, Object... content) {
        // Unlike the other levels, info is not gated on debug mode.
        delegate.onInfo(tag, content);
    }

    /**
     * 输出错误日志
     * @param tag 日志标签
     * @param content 日志内容
     */
    public static void error(String tag, Object... content) {
        if (isDebugEnabled()) {
            delegate.onError(tag, content);
        }
    }

    /**
     * 输出异常堆栈信息
     * @param tag 日志标签
     * @param throwable 异常对象
     */
    public static void logException(String tag, Throwable throwable) {
        if (isDebugEnabled()) {
            delegate.onThrowable(tag, throwable);
        }
    }

    /**
     * 获取调用者的位置信息（文件名和行号）
     * @return 格式化的调用位置字符串
     */
    private static String callerLocation() {
        StackTraceElement[] stacks = Thread.currentThread().getStackTrace();

        int callerIndex = findCallerIndex(stacks);

        if (callerIndex == -1) {
            // If every frame was skipped, the last stack element is used as the location.
            callerIndex = stacks.length - 1;
        }
        return "(" + stacks[callerIndex].getFileName() + ":" + stacks[callerIndex].getLineNumber() + ") ";
    }

    /**
     * 查找调用者在堆栈中的索引
     * @param stackTraces 完整的堆栈跟踪信息
     * @return 调用者在堆栈中的索引，如果未找到则返回-1
     */
    private static int findCallerIndex(StackTraceElement[] stackTraces) {
        // The first three frames are never examined. After that, any frame whose class name
        // contains "Log" is skipped, which covers this class, its delegate and android.util.Log,
        // but also any caller class with "Log" in its name.
        for (int i = 3; i < stackTraces.length; i++) {
            if (stackTraces[i].getClassName().contains("Log"))
                continue;
            return i;
        }
        return -1;
    }

    /**
     * 判断是否处于调试模式
     * @return 是否开启调试
     */
    public static boolean isDebugEnabled() {
        return AppHolder.isDebug2();
    }
}
