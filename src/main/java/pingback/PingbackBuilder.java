/*
 * Holds per-event configuration in mutable fields and turns it into a Pingback when create is
 * called with a key. Subclasses supply the URL, name and signature parts, and may add parameters
 * through customize. The signature is built from those parts on first request and cached until
 * reset. prepare calls reset, which restores every option to its default, so a builder can be
 * reused. send registers the builder with the PingbackManager for its biz key and does nothing
 * when no manager is registered.
 */
package pingback;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import log.android.LogFacade;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackFactory;
import org.velreren.android.pingback.PingbackFacade;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.PingbackManagerRegistry;
import org.velreren.android.pingback.exception.PingbackRuntimeException;

public abstract class PingbackBuilder implements PingbackFactory<Pingback> {

    /**
     * Cached by getSignature and cleared by reset, so changes to the signature parts take effect
     * only after a reset.
     */
    private String signature = null;

    protected Map<String, String> params = null;

    /**
     * A value of -1 means unset; create applies retry and delay only when the value is positive.
     */
    protected int retryCount = -1;
    protected long delayMillis = -1; // milliseconds

    protected boolean usePost = true;
    protected boolean batchEnabled = true;
    protected boolean compress = false;
    protected boolean defaultParamsDisabled = false;
    protected boolean guaranteed = false;
    protected boolean highPriority = false;

    protected boolean schemaEnabled = false;
    protected String schemaEventId = null;

    protected boolean useHttps = false;

    protected String bizKey = null;

    /**
     * Every subclass instance runs the facade's init check at construction.
     */
    protected PingbackBuilder() {
        PingbackFacade.beforeInitCheck();
    }

    private String buildSignature() {
        final String[] parts = getSignatureParts();
        // Null or empty parts give an empty signature.
        if (parts == null || parts.length <= 0) {
            return "";
        }
        final String sep = "||";
        StringBuilder builder = new StringBuilder();
        // A null part still adds its separator, so positions are kept: {"a", null, "c"} builds
        // "a||||c||", which is trimmed to "a||||c".
        for (int i = 0; i < parts.length; i++) {
            final String part = parts[i];
            if (part != null) {
                builder.append(part);
            }
            builder.append(sep);
        }
        int len = builder.length();
        // For any non-empty parts array the builder holds at least one two-character separator, so
        // this branch always removes the trailing "||".
        if (len > 1) {
            return builder.delete(len - sep.length(), len).toString();
        }
        return builder.toString();
    }

    public abstract String getName();

    protected void onInit() {
    }

    @Override
    public void prepare() {
        reset();
    }

    protected abstract String getUrl();

    protected abstract String[] getSignatureParts();

    /**
     * 子类用于添加独有的 pingback 参数信息
     */
    protected void customize(Pingback pingback) {
    }

    @Override
    public final Pingback create(String key) {
        String baseUrl = getUrl();
        if (useHttps) {
            baseUrl = baseUrl.replaceFirst("http://", "https://");
        }
        // The biz key comes from the create argument, not from the bizKey field used by send.
        Pingback pingback = Pingback.instantPingback().initUrl(baseUrl).setBizKey(key);
        if (!batchEnabled) {
            pingback.disableBatch();
        }
        if (usePost) {
            pingback.usePostMethod();
        } else {
            pingback.useGetMethod();
        }
        if (defaultParamsDisabled) {
            pingback.disableDefaultParams();
        }
        if (retryCount > 0) {
            pingback.enableRetry(retryCount);
        }
        if (delayMillis > 0) {
            pingback.setDelayTimeMillis(delayMillis);
        }

        pingback.setSupportCompress(compress);
        pingback.setGuaranteed(guaranteed);
        pingback.setHighPriority(highPriority);

        pingback.setSignature(getSignature());
        pingback.setName(getName());
        pingback.setSchemaEventId(schemaEventId);
        pingback.setEnableSchema(schemaEnabled);

        // Runs last, after every option has been applied to the pingback.
        fillPingback(pingback);

        return pingback;
    }

    /**
     * 完成公共参数和子类特有参数注入
     */
    protected void fillPingback(Pingback pingback) {
        // 调用子类自己覆写的填充函数
        customize(pingback);
        // Subclass parameters from customize are added before the explicit params map.
        if (params != null) {
            pingback.addParams(params);
        }
    }

    protected void reset() {
        retryCount = -1;
        delayMillis = -1;
        usePost = true;
        batchEnabled = true;
        compress = false;
        defaultParamsDisabled = false;
        guaranteed = false;
        highPriority = false;
        schemaEnabled = false;
        // The map is cleared rather than dropped, so the same HashMap is reused after reset.
        if (params != null) {
            params.clear();
        }
        signature = null;
        schemaEventId = null;
        useHttps = false;
        bizKey = null;
    }

    /**
     * Merges entries into params and skips null or empty keys. A null value is stored as "". A
     * value that is not a String, which can only reach here through an unchecked map, throws when
     * logging is enabled and is otherwise skipped.
     */
    public <T extends PingbackBuilder> T setParams(Map<String, String> p) {
        if (p != null && !p.isEmpty()) {
            if (params == null) {
                params = new HashMap<>(p.size());
            }
            for (Map.Entry<String, String> entry : p.entrySet()) {
                String key = entry.getKey();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                Object v = entry.getValue();
                final String value;
                if (v instanceof String) {
                    value = (String) v;
                } else if (v != null) {
                    if (LogFacade.isEnabled()) {
                        throw new PingbackRuntimeException("Expecting String value, found: " + v.getClass().getCanonicalName());
                    }
                    continue;
                } else {
                    value = "";
                }
                params.put(key, value);
            }
        }
        //noinspection unchecked
        return (T) this;
    }

    public final String getSignature() {
        if (signature == null) {
            signature = buildSignature();
        }
        return signature;
    }

    public final void send() {
        // Once resolved, the facade default stays in bizKey until reset clears it.
        if (bizKey == null) {
            bizKey = PingbackFacade.getBizKey();
        }
        PingbackManager manager = PingbackManagerRegistry.get(bizKey);
        if (manager != null) {
            manager.addCallback(this);
        }
    }

    public final PingbackBuilder setGuaranteed(boolean guaranteed) {
        this.guaranteed = guaranteed;
        return this;
    }
}
