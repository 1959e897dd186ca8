/*
 * Deprecated QoS pingback builder whose instances are pooled. obtain takes an instance from a
 * two-slot pool or creates one, then applies QoS defaults in onInit, including three retries.
 * reset clears type and category and returns the instance to the pool. category and type are sent
 * as "ct" and "t" and also form the signature.
 */
package pingback;

import androidx.core.util.Pools;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackFacade;

import pingback3.PingbackSenders;

import pingback3.CommonPingbackSender;

/**
 * QOS pingback
 */
@Deprecated
public final class QosPingback extends LegacyPingback {

    /**
     * Holds at most two idle instances; any beyond that are dropped when released.
     */
    private static final Pools.SynchronizedPool<QosPingback> pool = new Pools.SynchronizedPool<>(2);
    private static String baseUrl;

    private QosPingback() {
    }

    @Override
    public String getName() {
        return "qos_pbcldctr";
    }

    @Override
    protected void customize(Pingback pingback) {
        super.customize(pingback);
        pingback.addParamIfNotContains("ct", category);
        pingback.addParamIfNotContains("t", type);
        pingback.appendParameters(CommonPingbackSender.getInstance(), true);
        pingback.appendParameters(PingbackSenders.getSender(pingback), true);
    }

    @Override
    protected String getUrl() {
        if (baseUrl == null) {
            // Built once and kept in a static field, so all instances share the first value
            // computed.
            baseUrl = PingbackFacade.getSdkVersionName() + "/qos";
        }
        return baseUrl;
    }

    @Override
    protected String[] getSignatureParts() {
        return new String[]{type, category};
    }

    @Override
    protected void onInit() {
        super.onInit();
        batchEnabled = true;
        usePost = true;
        defaultParamsDisabled = false;
        retryCount = 3;
        delayMillis = 0;
        guaranteed = false;
        schemaEnabled = false;
    }

    @Override
    protected void reset() {
        super.reset();
        category = null;
        type = null;
        try {
            // The androidx pool throws IllegalStateException for an instance already in it;
            // swallowing this lets reset run more than once.
            pool.release(this);
        } catch (IllegalStateException e) {
        }
    }

    public QosPingback setCategory(String category) {
        this.category = category;
        return this;
    }

    public QosPingback setType(String type) {
        this.type = type;
        return this;
    }

    public static QosPingback obtain() {
        QosPingback pingback = pool.acquire();
        if (pingback == null) {
            pingback = new QosPingback();
        }
        // Needed because reset restored the base defaults, such as retryCount -1, which onInit
        // replaces with the QoS values.
        pingback.onInit();
        return pingback;
    }

}
