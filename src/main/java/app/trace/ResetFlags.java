package app.trace;

import java.util.Random;

/**
 * The sampling decision of the monitors: a process samples with a chance of rate in limit.
 */
public final class ResetFlags {
    private static final Random RANDOM = new Random();

    private ResetFlags() {
    }

    public static boolean shouldSample(int rate, int limit) {
        return limit > 0 && RANDOM.nextInt(limit) < rate;
    }
}
