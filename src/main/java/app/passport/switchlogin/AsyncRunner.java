package app.passport.switchlogin;

import org.velreren.basecore.jobquequ.JobManagerUtils;

/**
 * Both methods post to the job queue named "Passport".
 */
public class AsyncRunner {
    /**
     * execute task on the passport job queue
     *
     * @param runnable
     */
    public static void runOnJobQueue(Runnable runnable) {
        JobManagerUtils.postRunnable(runnable, "Passport");
    }

    /**
     * execute task on the passport job queue with delay millis
     *
     * @param runnable
     * @param delayMill
     */
    public static void runOnJobQueueDelayed(Runnable runnable, long delayMill) {
        // delayMill is in milliseconds.
        JobManagerUtils.postDelayed(runnable, delayMill, "Passport");
    }
}
