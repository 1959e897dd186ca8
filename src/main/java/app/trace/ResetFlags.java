package app.trace;

import java.util.Random;

/**
 * The sampling decision of the monitors: a process samples with a chance of rate in limit.
 */
public final class ResetFlags {
    private static final Random RANDOM = new Random();

    private ResetFlags() {
    }

    /**
     * Reads a sample config such as "1/10000" or "1,10000": the rate, then the limit.
     */
    public static int[] parseSampleConfig(String config) {
        String[] parts = config.trim().split("[^0-9]+");
        return new int[] {Integer.parseInt(parts[0]), Integer.parseInt(parts[1])};
    }

    public static boolean shouldSample(int rate, int limit) {
        return limit > 0 && RANDOM.nextInt(limit) < rate;
    }
}
