/*
 * Sends Logger output to android.util.Log by mapping the integer level to a Log method. A shared
 * instance is available as a static field.
 */
package logging;

public final class AndroidLogger extends Logger {
    public static final AndroidLogger instance = new AndroidLogger();

    public AndroidLogger() {
        super();
    }

    @Override
    protected void output(int level, Thread thread, long time, String tag,
            String message, Throwable exception) {
        // Levels 32 and 16 both go to Log.e, 8 to w, 4 to i, 2 to d and 1 to v, and any other
        // value is dropped.
        switch (level) {
            case 32:
                android.util.Log.e(tag, message, exception);
                break;
            case 16:
                android.util.Log.e(tag, message, exception);
                break;
            case 8:
                android.util.Log.w(tag, message, exception);
                break;
            case 4:
                android.util.Log.i(tag, message, exception);
                break;
            case 2:
                android.util.Log.d(tag, message, exception);
                break;
            case 1:
                android.util.Log.v(tag, message, exception);
                break;
            default:
                break;
        }
    }
}
