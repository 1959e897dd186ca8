/*
 * Keeps an ordered list of send policies for one request and walks through them as attempts fail.
 * buildPolicies fills the list from flags set beforehand and makes its first entry current. After
 * a failure, retryRequest drops the policy just used, and selectPolicy picks the first remaining
 * one whose shouldRetry accepts the exception. The list, the current policy and the attempt
 * counter are state shared by these methods. buildPolicies must therefore run before
 * addScheduledRetry, selectPolicy or retryRequest.
 */
package app.net.retry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.okhttp.GatewayConfig;

import org.velreren.net.HttpManager;
import org.velreren.net.NetLog;
import org.velreren.net.Request;
import org.velreren.net.exception.HttpException;

import sendpolicy.BaseSendPolicy;
import sendpolicy.ChangeTimeoutSendPolicy;
import sendpolicy.DefaultSendPolicy;
import sendpolicy.FallbackToHttpSendPolicy;
import sendpolicy.GatewayFallbackSendPolicy;
import sendpolicy.GatewaySendPolicy;
import sendpolicy.Http11SendPolicy;
import sendpolicy.LocalCertificateSendPolicy;
import sendpolicy.SuperPipeSendPolicy;

public class RetryController {
    /**
     * Process-wide defaults read only by the constructor; a value of zero or below means the
     * built-in fallback is used instead.
     */
    public static int defaultBackoffMultiplier;
    public static int defaultConnectTimeout;
    public static int defaultReadTimeout;
    public static int defaultTotalTimeout;
    private float backoffMultiplier;
    private int backoffDelay;
    private int connectTimeout;
    private boolean retryAllowed = false;
    private BaseSendPolicy currentPolicy = null;
    private boolean dynamicRetryPolicy = false;
    private boolean forceRetry = false;
    private boolean httpsRetry = false;
    private boolean multiLinkTurbo = false;
    private List<BaseSendPolicy> policies;
    private int readTimeout;
    private boolean backupHostRetry = false;
    private boolean retryOnTimeout = false;
    private int retryCount = 0;
    private boolean scheduledRetry = false;
    private int scheduledCount = 0;
    private int totalTimeout;
    /**
     * Counts retryRequest calls over the instance's lifetime; buildPolicies does not reset it, so
     * the cap of ten spans rebuilds.
     */
    private int attemptCount = 0;
    /**
     * Passed to each SuperPipeSendPolicy; stays empty unless useHttpsScheme(true) or setScheme
     * changes it.
     */
    private String scheme = "";

    public RetryController() {
        // Each default falls back when not positive: with all statics at 0 the instance starts at
        // multiplier 0.5 and 10000 for the three timeouts, while defaultBackoffMultiplier 2 gives
        // 2.0.
        this.backoffMultiplier = defaultBackoffMultiplier <= 0 ? 0.5F : defaultBackoffMultiplier;
        this.connectTimeout = defaultConnectTimeout <= 0 ? 10000 : defaultConnectTimeout;
        this.readTimeout = defaultReadTimeout <= 0 ? 10000 : defaultReadTimeout;
        this.totalTimeout = defaultTotalTimeout <= 0 ? 10000 : defaultTotalTimeout;
    }

    public void useHttpsScheme(boolean useHttpsScheme) {
        // Passing false leaves the current scheme unchanged rather than clearing it.
        if (useHttpsScheme) {
            this.scheme = "https";
        }
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setDynamicRetryPolicy(boolean dynamicRetryPolicy) {
        this.dynamicRetryPolicy = dynamicRetryPolicy;
    }

    public void setRetryAllowed(boolean retryAllowed) {
        this.retryAllowed = retryAllowed;
    }

    public void addScheduledRetry(int size) {
        // Adds one more scheduling-system policy per call, and only while size exceeds the number
        // already added this way; the list is created in buildPolicies, so that has to run first.
        if (HttpManager.getInstance().isRetryWithScheduleSystem() && size > this.scheduledCount) {
            this.policies.add(new SuperPipeSendPolicy(this, this.scheme));
            this.scheduledCount++;
        }
    }

    public void selectPolicy(Request request, HttpException exception) {
        // The new order comes from BaseSendPolicy's own comparison, and reordering happens only
        // when this instance, the gateway config and the manager all enable dynamic retry.
        if (this.dynamicRetryPolicy && GatewayConfig.enabled && HttpManager.getInstance().isDynamicRetryPolicy()) {
            Collections.sort(this.policies);
        }
        // Without an exception this is a first attempt, so the head of the list is taken
        // unconditionally.
        if (exception == null) {
            this.currentPolicy = this.policies.get(0);
            if (NetLog.isDebug) {
                NetLog.debug("find policy of %s, seq = %d", this.currentPolicy.getClass().getSimpleName(), request.getSequence());
            }
        } else {
            for (int i = 0; i < this.policies.size(); i++) {
                BaseSendPolicy retryPolicy = this.policies.get(i);
                if (retryPolicy.shouldRetry(request, exception)) {
                    this.currentPolicy = retryPolicy;
                    if (NetLog.isDebug) {
                        NetLog.debug("find policy of %s, seq = %d", this.currentPolicy.getClass().getSimpleName(), request.getSequence());
                        return;
                    }
                    return;
                }
            }
            // No remaining policy accepts this exception; retryRequest treats the null as the end
            // of retrying and rethrows.
            this.currentPolicy = null;
        }
    }

    public void buildPolicies(Request request) {
        int i = 0;
        if (this.policies != null) {
            this.policies.clear();
        }
        this.policies = new ArrayList<>();
        if (this.dynamicRetryPolicy && GatewayConfig.enabled) {
            this.policies.add(new GatewaySendPolicy(this, 0));
        } else {
            this.policies.add(new DefaultSendPolicy(this));
        }
        // Requests that forbid retry keep only the first policy, so retryRequest throws once it
        // removes that one and finds the list empty.
        if (request.isForbiddenRetry()) {
            this.currentPolicy = this.policies.get(0);
            return;
        }
        if (this.multiLinkTurbo) {
            HttpManager.getMultiLinkTurbo();
        }
        // Base for the timeout-changing policies' indices: with the gateway fallback added and
        // retryCount 2 they get 2 and 3, otherwise 1 and 2.
        int indexBase = 0;
        if (this.dynamicRetryPolicy && GatewayConfig.enabled && !GatewayConfig.isKeepAlive(request)) {
            this.policies.add(new GatewayFallbackSendPolicy(this, 1));
            indexBase = 1;
        }
        // Checks the request's own URI scheme, not the scheme field.
        if ("https".equals(request.getUri().getScheme()) && isHttpsRetry()) {
            this.policies.add(new LocalCertificateSendPolicy(this, 0));
        }
        if (isRetryOnTimeout() || this.forceRetry) {
            this.policies.add(new FallbackToHttpSendPolicy(this, 0));
        }
        if (this.backupHostRetry) {
            this.policies.add(new Http11SendPolicy(this, 0));
        }
        while (i < this.retryCount) {
            this.policies.add(new ChangeTimeoutSendPolicy(this, ++indexBase));
            i++;
        }
        if (this.scheduledRetry && HttpManager.getInstance().isRetryWithScheduleSystem()) {
            this.policies.add(new SuperPipeSendPolicy(this, this.scheme));
        }
        // The first policy added becomes current, whichever optional policies were appended after
        // it.
        this.currentPolicy = this.policies.get(0);
    }

    public float getBackoffMultiplier() {
        return this.backoffMultiplier;
    }

    public int getConnectTimeout() {
        return this.connectTimeout;
    }

    public int getReadTimeout() {
        return this.readTimeout;
    }

    public BaseSendPolicy getCurrentPolicy() {
        return this.currentPolicy;
    }

    public int getTotalTimeout() {
        return this.totalTimeout;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public int getBackoffDelay() {
        return this.backoffDelay;
    }

    public boolean isRetryOnTimeout() {
        return this.retryOnTimeout;
    }

    public boolean isHttpsRetry() {
        return this.httpsRetry;
    }

    public boolean isDynamicRetryPolicy2() {
        return this.dynamicRetryPolicy;
    }

    public void retryRequest(Request request, HttpException lastException) throws HttpException {
        // The counter is bumped before the check, so the tenth call throws instead of retrying; a
        // call that returns leaves currentPolicy set for the next attempt.
        this.attemptCount++;
        if (this.attemptCount >= 10) {
            if (NetLog.isDebug) {
                // When debug logging is on, the cap surfaces as an unchecked exception carrying
                // the URL and configured retry count, with the last failure as its cause.
                throw new RuntimeException("Too many retry for " + request.getUrl() + ", biz set time = " + getRetryCount(), lastException);
            }
            throw lastException;
        }
        if (this.currentPolicy != null) {
            // The policy that just failed is dropped so it cannot be selected again for this
            // request.
            this.policies.remove(this.currentPolicy);
        }
        if (this.policies.size() == 0) {
            throw lastException;
        }
        selectPolicy(request, lastException);
        if (this.currentPolicy == null) {
            throw lastException;
        }
    }

    public float setBackoffMultiplier(float m) {
        this.backoffMultiplier = m;
        return m;
    }

    public void setConnectTimeout(int timeout) {
        this.connectTimeout = timeout;
    }

    public void setReadTimeout(int timeout) {
        this.readTimeout = timeout;
    }

    public void setTotalTimeout(int timeout) {
        this.totalTimeout = timeout;
    }

    public void setRetryOnTimeout(boolean retry) {
        this.retryOnTimeout = retry;
    }

    public void setRetryCount(int count) {
        this.retryCount = count;
    }

    public void setBackoffDelay(int backoffDelay) {
        this.backoffDelay = backoffDelay;
    }

    public void setHttpsRetry(boolean httpsRetry) {
        this.httpsRetry = httpsRetry;
    }

    public void setForceRetry(boolean forceRetry) {
        this.forceRetry = forceRetry;
    }

    public void setBackupHostRetry(boolean retry) {
        this.backupHostRetry = retry;
    }

    public void setMultiLinkTurbo(boolean multiLinkTurbo) {
        this.multiLinkTurbo = multiLinkTurbo;
    }

    public void setScheduledRetry(boolean scheduledRetry) {
        this.scheduledRetry = scheduledRetry;
    }
}
