package env;

import com.velreren.security.fingerprint.wrapper.info.IFingerPrintInfo;

/**
 * What the host told the fingerprint SDK about itself (FingerPrintDelegate.setFpConfig): its
 * device and account data. Before that (or without it) the SDK runs as a phone with no account.
 */
public class EnvironmentHolder {
    public static volatile boolean initialized = false;
    public static volatile IFingerPrintInfo accountSession;

    /** The host's account session as the SDK reads it. */
    public static class AccountSession {
        public static boolean isTv() {
            IFingerPrintInfo info = accountSession;
            return info != null && info.isTv();
        }

        public static String getUserId() {
            IFingerPrintInfo info = accountSession;
            return info == null ? null : info.getUserId();
        }
    }
}
