/*
 * Abstract Runnable that carries the pingbacks a subclass handles in run; getPingbacks returns the
 * same list the task was given.
 */
package pingback2;

import java.util.Collections;
import java.util.List;

import org.velreren.android.pingback.Pingback;

/**
 * Represents a Pingback Task.
 */
public abstract class PingbackTask implements Runnable {
    protected final List<Pingback> pingbacks;

    public List<Pingback> getPingbacks() {
        return pingbacks;
    }

    public PingbackTask(List<Pingback> pingbacks) {
        this.pingbacks = pingbacks;
    }

    /**
     * A single pingback becomes an immutable one-element list, and null leaves the list null
     * rather than empty.
     */
    public PingbackTask(Pingback task) {
        if (task != null) {
            this.pingbacks = Collections.singletonList(task);
        } else {
            this.pingbacks = null;
        }

    }

}
