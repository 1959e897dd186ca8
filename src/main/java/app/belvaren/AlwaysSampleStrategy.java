/*
 * Sampling strategy that is always enabled; at construction it evaluates ResetFlags.shouldSample
 * once with rate 1 and limit 10000.
 */
package app.belvaren;

import app.trace.ResetFlags;

public class AlwaysSampleStrategy implements SamplingStrategy {
    private final int sampleRate = 1;
    private final int sampleLimit = 10000;
    private final boolean needSampling = this.isEnabled() && ResetFlags.shouldSample(1, 10000);

    public AlwaysSampleStrategy() {
    }

    public boolean isEnabled() {
        return true;
    }
}
