package core;

import java.util.List;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager2;

import log.android.LogFacade;

/**
 * Watches the delivery: logs each step and tells the listeners registered on PingbackManager2
 * what was sent and what was dropped (reason 1000 request failed, 1001 out of retries, 5000 too
 * old).
 */
public class PingbackMonitor {
    private static final String TAG = "PingbackManager.Monitor";

    public void onTrigger(Pingback from, int trigger) {
        LogFacade.verbose(TAG, "Trigger ", trigger, " ", from);
    }

    public void onBatchSuccess(List<Pingback> pingbacks) {
        PingbackManager2 manager = PingbackManager2.peekInstance();
        if (manager == null || pingbacks == null) {
            return;
        }
        for (PingbackListener listener : manager.getListeners()) {
            listener.onSent(pingbacks);
        }
    }

    public void onBatchFailed(List<Pingback> pingbacks) {
        LogFacade.debug(TAG, "Failed to send ", pingbacks == null ? 0 : pingbacks.size());
    }

    public void onDropped(Pingback pingback, int reason) {
        PingbackManager2 manager = PingbackManager2.peekInstance();
        if (manager == null) {
            return;
        }
        for (PingbackListener listener : manager.getListeners()) {
            listener.onDropped(pingback, reason);
        }
    }

    public void onRetry(Pingback pingback, int retryCount) {
        LogFacade.debug(TAG, "Retry ", retryCount, " ", pingback);
    }
}
