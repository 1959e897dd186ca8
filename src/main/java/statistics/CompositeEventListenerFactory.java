package statistics;

import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * The stack's listener factory: each call hears every factory added, and, when statistics are on,
 * a StatisticsEventListener of its own, which the stack takes (getStatisticsListener) between
 * making the call and running it.
 */
public class CompositeEventListenerFactory
        extends org.velreren.basecore.imageloader.event.CompositeEventListenerFactory {
    /** The statistics listeners of calls made but not yet handed on (onCallCreated). */
    private final Map<Call, StatisticsEventListener> pending = new WeakHashMap<>();

    public CompositeEventListenerFactory(boolean statistics) {
        if (statistics) {
            addFactory(new EventListener.Factory() {
                @Override
                public EventListener create(Call call) {
                    StatisticsEventListener listener = new StatisticsEventListener();
                    synchronized (pending) {
                        pending.put(call, listener);
                    }
                    return listener;
                }
            });
        }
    }

    /** The statistics listener of call, or null when statistics are off or it was handed on. */
    public StatisticsEventListener getStatisticsListener(Call call) {
        synchronized (pending) {
            return pending.get(call);
        }
    }

    /** The call's listener has been handed on: the factory keeps it no longer. */
    public void onCallCreated(Call call) {
        synchronized (pending) {
            pending.remove(call);
        }
    }
}
