package rx.scheduler;

import io.reactivex.Scheduler;
import io.reactivex.exceptions.Exceptions;

import java.util.concurrent.Callable;

import io.reactivex.functions.Function;

public final class SchedulerPlugins {

    /**
     * The callback handling init handler behavior.
     */
    private static volatile Function<Callable<Scheduler>, Scheduler> schedulerInitHandler;

    /**
     * The callback handling post init scheduler behavior.
     */
    private static volatile Function<Scheduler, Scheduler> schedulerHandler;

    /**
     * Checked exceptions from the handler are wrapped as unchecked; runtime exceptions and errors
     * pass through unchanged.
     */
    static <T, R> R applyFunction(Function<T, R> f, T t) {
        try {
            return f.apply(t);
        } catch (Throwable e) {
            throw Exceptions.propagate(e);
        }
    }

    /**
     * A handler that returns null fails here rather than handing a null scheduler to callers.
     */
    static Scheduler applyInitHandler(Function<Callable<Scheduler>, Scheduler> f, Callable<Scheduler> t) {
        Scheduler s = applyFunction(f, t);
        if (s == null) {
            throw new NullPointerException("Scheduler Callable returned null");
        }
        return s;
    }

    static Scheduler callInitScheduler(Callable<Scheduler> s) {
        try {
            // The Callable runs only on this path; with an init handler set, calling it is left to
            // the handler.
            Scheduler scheduler = s.call();
            if (scheduler == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return scheduler;
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }
    }

    /**
     * Initializes the scheduler to be used, allowing interception by the init handler.
     * <p>
     * If <code>schedulerInitHandler</code> is null, it calls <code>s.call()</code>
     * to run it and use.
     * <p>
     * Null can't be returned, or else a NPE is thrown.
     *
     * @param s the original provided Callable to retrieve the non-customized scheduler
     * @return non-null Scheduler that was either the <code>s</code> the user provided,
     * or whatever that is returned by the <code>schedulerInitHandler</code>.
     */
    public static Scheduler initScheduler(Callable<Scheduler> s) {
        if (s == null) {
            throw new NullPointerException("scheduler == null");
        }
        // The volatile field is read once so a concurrent change cannot swap the handler between
        // the null check and the call.
        Function<Callable<Scheduler>, Scheduler> f = schedulerInitHandler;
        if (f == null) {
            return callInitScheduler(s);
        }
        return applyInitHandler(f, s);
    }

    /**
     * Passes the given scheduler through <code>schedulerHandler</code>.
     * <p>
     * If <code>schedulerHandler</code> is null, it returns the <code>Scheduler</code>
     * arg that was passed in.
     *
     * @param s the non-null Scheduler instance
     * @return the <code>s</code> passed in, or whatever <code>schedulerHandler</code> returned.
     */
    public static Scheduler wrapScheduler(Scheduler s) {
        if (s == null) {
            throw new NullPointerException("scheduler == null");
        }
        // Read once for the same reason as in initScheduler.
        Function<Scheduler, Scheduler> f = schedulerHandler;
        if (f == null) {
            return s;
        }
        // The handler result is not null-checked here, unlike in initScheduler.
        return applyFunction(f, s);
    }
}
