/*
 * Static logging front that forwards to a pluggable LogSink; until sink is set, every call is
 * dropped. Only debug is also gated by the enabled flag, so error, errorWithThrowable and info
 * reach any sink that is set.
 */
package quavivio;

public class Logger {
   public static boolean enabled;

   public static LogSink sink;

   public static void debug(String tag, String msg) {
      if (enabled && sink != null) {
         sink.debug(tag, msg);
      }
   }

   public static void error(String tag, String msg) {
      if (sink != null) {
         sink.error(tag, msg);
      }
   }

   public static void errorWithThrowable(String tag, String msg, Throwable t) {
      if (sink != null) {
         sink.errorWithThrowable(tag, msg, t);
      }
   }

   public static void info(String tag, String msg) {
      if (sink != null) {
         sink.info(tag, msg);
      }
   }

   public interface LogSink {
      void debug(String tag, String msg);

      void error(String tag, String msg);

      void errorWithThrowable(String tag, String msg, Throwable t);

      void info(String tag, String msg);
   }
}
