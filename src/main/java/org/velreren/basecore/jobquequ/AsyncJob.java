package org.velreren.basecore.jobquequ;

/**
 * A unit of background work for JobManagerUtils: onRun does the work on a worker thread, and its
 * result is handed to onPostExecutor. A job whose onRun throws runs again while
 * shouldReRunOnThrowable says so, up to its retry limit. Jobs of higher priority run first.
 */
public abstract class AsyncJob<Result> implements Comparable<AsyncJob<?>> {

    private static final int DEFAULT_RETRY_LIMIT = 3;

    private final Class<Result> mResultClass;
    private int mPriority;
    private Object[] mParams = new Object[0];
    private volatile boolean mCancelled;

    public AsyncJob(Class<Result> resultClass) {
        this.mResultClass = resultClass;
    }

    public AsyncJob<Result> priority(int priority) {
        this.mPriority = priority;
        return this;
    }

    public int getPriority() {
        return mPriority;
    }

    public Class<Result> getResultClass() {
        return mResultClass;
    }

    public AsyncJob<Result> params(Object... params) {
        this.mParams = params == null ? new Object[0] : params;
        return this;
    }

    /** Called when the job has been queued. */
    public void onAdded() {
    }

    public abstract Result onRun(Object[] params) throws Throwable;

    public void onPostExecutor(Result result) {
    }

    protected void onCancel() {
    }

    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }

    public void cancel() {
        mCancelled = true;
        onCancel();
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    /** Runs the job on the calling thread, with its retries; used by the job queue. */
    final void execute() {
        for (int run = 0; run < DEFAULT_RETRY_LIMIT && !mCancelled; run++) {
            try {
                Result result = onRun(mParams);
                if (!mCancelled) {
                    onPostExecutor(result);
                }
                return;
            } catch (Throwable throwable) {
                if (!shouldReRunOnThrowable(throwable)) {
                    onCancel();
                    return;
                }
            }
        }
    }

    @Override
    public int compareTo(AsyncJob<?> other) {
        return Integer.compare(other.mPriority, mPriority);
    }
}
