package statistics;

import java.io.IOException;
import java.io.InterruptedIOException;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Protocol;
import okhttp3.internal.connection.RealConnection;

/**
 * Takes an HTTP/2 connection out of use when a call on it was cancelled or timed out (each as
 * set): the connection carries no new streams and the pool closes it once its streams end, so
 * later calls don't queue on a stalled connection.
 */
public class H2ReleaseEventListener extends EventListener {
    private final boolean releaseOnCancel;
    private final boolean releaseOnTimeout;
    private volatile Connection connection;

    public H2ReleaseEventListener(boolean releaseOnCancel, boolean releaseOnTimeout) {
        this.releaseOnCancel = releaseOnCancel;
        this.releaseOnTimeout = releaseOnTimeout;
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        this.connection = connection;
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        Connection used = connection;
        if (used == null || used.protocol() != Protocol.HTTP_2) {
            return;
        }
        boolean cancelled = call.isCanceled();
        boolean timedOut = !cancelled && ioe instanceof InterruptedIOException;
        if ((releaseOnCancel && cancelled) || (releaseOnTimeout && timedOut)) {
            if (used instanceof RealConnection) {
                ((RealConnection) used).noNewStreams = true;
            }
        }
    }
}
