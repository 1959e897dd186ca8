/*
 * Periodic clean-up job. schedule creates and posts at most one instance per loaded class, with a
 * 120000 interval and a 1000 delay. Each measure run calls TaskRegistry.cleanUp and
 * ObjectPools.trimAll and records how long they took. computeDelay then stretches the next delay
 * when that run was slow or when any clean-up has reported work.
 */
package cleanup;

import task.Task;
import app.task.TaskRegistry;

public class CleanUpTask extends Task {

    /**
     * Set once under the class lock and never cleared, so every later schedule call returns
     * without posting.
     */
    private static boolean scheduled;

    private long lastMeasuredDuration;
    /**
     * Only ever ORed to true in measure, so once any clean-up reports work, every later delay
     * includes the extra wait.
     */
    private boolean busy;

    private int backoffBase = 0;

    public CleanUpTask() {
        super("CleanUp");
    }

    public static void schedule() {
        synchronized (CleanUpTask.class) {
            if (scheduled) {
                return;
            }

            scheduled = true;
        }

        CleanUpTask cleanUpTask = new CleanUpTask();
        cleanUpTask.withInterval(120000).postDelayed(1000);
    }

    @Override
    public int computeDelay(int previousBackoff, int baseBackoff) {
        int waitBackoff = 0;
        if (busy) {
            if (backoffBase == 0) {
                // Captured on the first busy call only, so later changes to baseBackoff do not
                // alter the extra wait.
                backoffBase = baseBackoff;
            }
            // With baseBackoff 120000 the extra wait is 240000, and it stays 240000 on every later
            // call.
            waitBackoff = backoffBase << 1;
            if (waitBackoff > 600000) {
                waitBackoff = 600000;
            }
        }

        // Duration tiers scale the base: a 30 ms run with base 1000 and busy false returns 2000,
        // and a 60 ms run returns 3000.
        if (lastMeasuredDuration < 10) {
            return baseBackoff + waitBackoff;
        } else if (lastMeasuredDuration < 50) {
            return baseBackoff * 2 + waitBackoff;
        }

        return baseBackoff * 3 + waitBackoff;
    }

    @Override
    public void measure(int initialBackoff) {
        long t = System.currentTimeMillis();

        busy |= TaskRegistry.cleanUp();
        busy |= ObjectPools.trimAll();

        lastMeasuredDuration = System.currentTimeMillis() - t;
    }
}
