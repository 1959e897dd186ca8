/*
 * Resolves which sender handles a pingback: the interceptor on the pingback's own manager wins,
 * then the process-wide custom sender, then a built-in sender that always returns false.
 */
package pingback3;

import androidx.annotation.NonNull;

import org.velreren.android.pingback.Pingback;

/**
 * 各种 {@link PingbackSender} 的实例表
 *
 * @deprecated 过时
 */
@Deprecated
public class PingbackSenders {
    private static final PingbackSender DEFAULT_SENDER = new DisabledPingbackSender();
    /**
     * Setting this to null restores the fallback to the disabled default.
     */
    private static PingbackSender customSender = null;

    @NonNull
    public static PingbackSender getSender() {
        return getSender(null);
    }

    @NonNull
    public static PingbackSender getSender(Pingback p) {
        if (p != null) {
            final PingbackSender manager = p.myManager().getInterceptor();
            if (manager != null) return manager;
        }
        // Read once into a local so the null check and the return use the same value.
        final PingbackSender sender = customSender;
        return sender == null ? DEFAULT_SENDER : sender;
    }

    public static void setCustomSender(PingbackSender sender) {
        customSender = sender;
    }

    /**
     * 默认实现，不发送任何内容，始终返回 false
     */
    public static class DisabledPingbackSender extends LegacyPingbackSender {
        @Override
        public boolean send(@NonNull Pingback pingback) {
            return false;
        }
    }
}
