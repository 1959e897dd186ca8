package belvaren;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.util.Printer;

import app.belvaren.FrozenFrameHandler;
import app.config.BelvaRenConfig;
import blockconfig.BlockMonitorConfig;

/**
 * Main-thread block monitor. It watches the main Looper's dispatch of each message; one that
 * runs longer than the config's threshold is logged with the app, user and version of the
 * config, and the main thread's stack at the time the block ended. Its first init also starts the
 * frozen-frame monitor (app.belvaren.FrozenFrameHandler) with the config's app and version.
 */
public final class BelvaRen {

    private static final String TAG = "BelvaRen";
    private static final BelvaRen INSTANCE = new BelvaRen();

    private BlockMonitorConfig config;
    private long dispatchStart;

    private BelvaRen() {
    }

    public static BelvaRen getInstance() {
        return INSTANCE;
    }

    /**
     * Starts watching; a second call only replaces the config.
     */
    public synchronized void init(Context context, BlockMonitorConfig config) {
        boolean started = this.config != null;
        this.config = config;
        if (!started) {
            Looper.getMainLooper().setMessageLogging(new Printer() {
                @Override
                public void println(String line) {
                    onDispatch(line);
                }
            });
            // Block sampling on at 1 in 10000 processes; 500 ms is FrozenFrameHandler's own frozen threshold.
            FrozenFrameHandler.getInstance().init(context, context.getPackageName(),
                    new BelvaRenConfig(config.getPackageName(), config.getVersion(), 1, "1/10000", 500L));
        }
    }

    void onDispatch(String line) {
        if (line == null) {
            return;
        }
        if (line.startsWith(">>>>> Dispatching")) {
            dispatchStart = SystemClock.uptimeMillis();
        } else if (line.startsWith("<<<<< Finished") && dispatchStart > 0) {
            long cost = SystemClock.uptimeMillis() - dispatchStart;
            dispatchStart = 0;
            if (config != null && cost > config.getThresholdMs()) {
                Log.w(TAG, "block " + cost + "ms in " + config.getPackageName() + " v" + config.getVersion()
                        + " (t=" + config.getType() + ", st=" + config.getSubType() + ", s=" + config.getSource()
                        + ", u=" + config.getUserId() + "): " + line);
            }
        }
    }
}
