/*
 * Sampling strategy whose enabled flag and rate/limit pair come from configuration, with the
 * sampling decision fixed once at construction.
 */
package app.belvaren;

import app.trace.ResetFlags;
import app.trace.TraceLog;

public class BlockSamplerStrategy implements SamplingStrategy {
    private final boolean enabled;
    private int sampleRate = 1;
    private int sampleLimit = 10000;
    private final boolean needSampling;

    public BlockSamplerStrategy(boolean enabled, String sampleConfig) {

        this.enabled = enabled;

        try {
            int[] values = ResetFlags.parseSampleConfig(sampleConfig);
            this.sampleRate = values[0];
            this.sampleLimit = values[1];
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // When disabled, && skips shouldSample.
        this.needSampling = this.isEnabled() && ResetFlags.shouldSample(this.sampleRate, this.sampleLimit);
        TraceLog.debug("BlockSamplerStrategy", "IsNeedSampler = " + this.needSampling);
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
