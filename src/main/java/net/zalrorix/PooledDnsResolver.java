/*
 * Each lookup becomes a FutureTask that runs the delegate's resolve on the executor, while the
 * calling thread blocks until the answer comes. The delegate's work therefore happens on a pool
 * thread, but the call stays synchronous. Every failure reaches the caller as an
 * UnknownHostException. lookup goes through resolve and keeps only the record's addresses.
 */
package net.zalrorix;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import resolver.DnsRecord;
import resolver.DnsResolver;

/**
 * Runs each lookup of another resolver on a pool of threads (its own, of coreSize to maxSize
 * threads kept keepAlive ms, unless an executor is given) and waits for the answer.
 */
public class PooledDnsResolver implements DnsResolver {
    private final DnsResolver delegate;
    private final Executor executor;

    public PooledDnsResolver(int coreSize, int maxSize, long keepAlive, DnsResolver delegate, Executor executor) {
        this.delegate = delegate;
        if (executor != null) {
            this.executor = executor;
        } else {
            // Math.max keeps the maximum from falling below the core size, which
            // ThreadPoolExecutor would reject; coreSize 4 with maxSize 2 gives a pool of 4 to 4.
            ThreadPoolExecutor pool = new ThreadPoolExecutor(coreSize, Math.max(coreSize, maxSize), keepAlive,
                    TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
            // Core threads also end after keepAlive ms idle, so an idle resolver holds no threads;
            // keepAlive must be above zero, or this call throws IllegalArgumentException.
            pool.allowCoreThreadTimeOut(true);
            this.executor = pool;
        }
    }

    @Override
    public DnsRecord resolve(final String host) throws UnknownHostException {
        FutureTask<DnsRecord> task = new FutureTask<>(new Callable<DnsRecord>() {
            @Override
            public DnsRecord call() throws Exception {
                return delegate.resolve(host);
            }
        });
        executor.execute(task);
        try {
            // Waits with no time limit, so the caller is held for as long as the delegate's lookup
            // takes.
            return task.get();
        } catch (InterruptedException e) {
            // The wait clears the interrupt flag, so it is set again here for callers further up
            // to see.
            Thread.currentThread().interrupt();
            throw new UnknownHostException("interrupted while resolving " + host);
        } catch (ExecutionException e) {
            // The delegate's own UnknownHostException passes through with its message; any other
            // cause is wrapped under the host name and kept as the cause.
            if (e.getCause() instanceof UnknownHostException) {
                throw (UnknownHostException) e.getCause();
            }
            UnknownHostException failure = new UnknownHostException("failed to resolve " + host);
            failure.initCause(e.getCause());
            throw failure;
        }
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        return resolve(hostname).getAddresses();
    }
}
