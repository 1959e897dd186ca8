/*
 * Tracks a rolling fail rate over the last ten results in a circular byte buffer. addSample writes
 * at writeIndex, advances it modulo 10, and recomputes the rate as the mean of the stored samples
 * once at least four exist; until then failRate keeps its starting value of 1.0. compareTo orders
 * by reported fail rate, then by the lower priority number, and reset overwrites the rate, count
 * and buffer wholesale.
 */
package sendpolicy;

import java.util.Arrays;

import org.velreren.net.NetLog;

public class FailRateStats implements Comparable<FailRateStats> {
    protected float failRate = 1.0f;

    private int writeIndex = 0;
    private int sampleCount = 0;

    private String name;
    private int priority;

    private byte[] samples;


    public FailRateStats(int priority, String name) {
        this.name = name;
        this.priority = priority;
        samples = new byte[10];
    }

    private void recomputeFailRate() {
        if (sampleCount < 4)
            return; // do not update if we only got less than 4 samples

        float sum = 0.0f;
        // Walks back from the newest sample: with writeIndex 2 and i = 3 the index is (2 - 3 + 10)
        // % 10 = 9. Samples 1, 0, 0, 1 give 2 / 4 = 0.5.
        for (int i = 1; i <= sampleCount; i++) {
            sum += (float) samples[(writeIndex - i + 10) % 10];
        }
        failRate = sum * 1.0f / (float) sampleCount;
        NetLog.log("%s fail rate : %f, sum : %f, total : %d", name, failRate, sum, sampleCount);
    }

    public synchronized void addSample(byte result) {
        NetLog.log("%s addData %d", name, result);

        if (sampleCount < 10)
            sampleCount++;

        samples[writeIndex] = result;
        writeIndex = (writeIndex + 1) % 10;

        recomputeFailRate();
    }

    @Override
    public int compareTo(FailRateStats other) {
        if (getFailRate() < other.getFailRate())
            return -1;
        if (getFailRate() > other.getFailRate())
            return 1;

        // Goes through getFailRate so that subclass overrides take part in the order; equal rates
        // fall back to priority, lower first.
        return priority - other.priority;
    }

    public float getFailRate() {
        return failRate;
    }

    public synchronized void reset(float newFailRate, byte result, int count) {
        failRate = newFailRate;
        // writeIndex stays put and no recompute runs. With count 2 the rate holds at newFailRate
        // until the second following sample brings the count to 4, and that average then includes
        // two slots filled here with result.
        sampleCount = count;
        Arrays.fill(samples, result);
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("failRate = ").append(getFailRate()).append(";")
                .append("priority = ").append(priority);
        return sb.toString();
    }
}
