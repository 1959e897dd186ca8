/*
 * Gateway fail-rate record that starts at 0 instead of 1.0 and reports any rate below 0.3 as 0, so
 * priority decides ties.
 */
package sendpolicy;

public class GatewayFailRateStats extends FailRateStats {

    private long lastUpdate = 0;

    public GatewayFailRateStats(int priority, String name) {
        super(priority, name);
        failRate = 0f;
    }

    @Override
    public float getFailRate() {
        if (failRate < 0.3f)
            return 0f;
        return failRate;
    }
}
