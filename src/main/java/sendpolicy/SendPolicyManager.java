/*
 * Process-wide registry, created lazily on the first getInstance call, that maps each send policy
 * class to its FailRateStats. Each policy's constructor fetches its record here, and recordResult
 * feeds samples into it, so all instances of a class share one rolling fail rate. The priority
 * numbers fixed here break ties between equal fail rates, lowest first.
 */
package sendpolicy;

import java.util.HashMap;

public class SendPolicyManager {

    private static SendPolicyManager instance;

    private HashMap<Class, FailRateStats> statsByPolicy = new HashMap<Class, FailRateStats>();

    private SendPolicyManager() {
        statsByPolicy.put(DefaultSendPolicy.class, new FailRateStats(0, "DefaultSendPolicy"));

        // Only the gateway gets GatewayFailRateStats, so it starts at rate 0 instead of 1.0 and
        // reports rates below 0.3 as 0.
        statsByPolicy.put(GatewaySendPolicy.class, new GatewayFailRateStats(1, "GatewaySendPolicy"));
        statsByPolicy.put(MultiLinkTurboSendPolicy.class, new FailRateStats(2, "MultiLinkTurboSendPolicy"));

        statsByPolicy.put(GatewayFallbackSendPolicy.class, new FailRateStats(3, "GatewayFallbackSendPolicy"));
        statsByPolicy.put(LocalCertificateSendPolicy.class, new FailRateStats(4, "LocalCertificateSendPolicy"));
        statsByPolicy.put(FallbackToHttpSendPolicy.class, new FailRateStats(5, "FallbackToHttpSendPolicy"));
        statsByPolicy.put(Http11SendPolicy.class, new FailRateStats(6, "Http11SendPolicy"));
        statsByPolicy.put(ChangeTimeoutSendPolicy.class, new FailRateStats(7, "ChangeTimeoutSendPolicy"));


        statsByPolicy.put(SuperPipeSendPolicy.class, new FailRateStats(8, "SuperPipeSendPolicy"));
    }

    public static SendPolicyManager getInstance() {
        if (instance == null) {
            synchronized (SendPolicyManager.class) {
                if (instance == null) {
                    instance = new SendPolicyManager();
                }
            }
        }
        return instance;
    }

    public FailRateStats getStats(Class policyClass) {
        // Keys are exact classes, so a subclass of a registered policy finds no entry and gets
        // null.
        return statsByPolicy.get(policyClass);
    }

    public void recordResult(Class policyClass, byte result) {
        FailRateStats stat = statsByPolicy.get(policyClass);
        // Results for unregistered classes are dropped.
        if (stat != null) {
            stat.addSample(result);
        }
    }


}
