/*
 * Groups session-wide actions: clearSession logs out and resets live-card, anchor and cache state.
 * A single static listener receives token-expiry notices.
 */
package app.live.ui;

import anchor.AnchorInfoManager;
import utils.CacheCleaner;
import livecard.LiveCardManager;
import account.UserInfoManager;

public class SessionManager {
    private static TokenExpiredListener tokenExpiredListener;

    public static void clearSession() {
        UserInfoManager.logout(1);
        LiveCardManager.INSTANCE.reset();
        AnchorInfoManager.getInstance().clear();
        CacheCleaner.INSTANCE.clean();
    }

    public static void setTokenExpiredListener(TokenExpiredListener tokenExpiredListener) {
        // Replaces any earlier listener; null stops the notices.
        SessionManager.tokenExpiredListener = tokenExpiredListener;
    }

    public static void notifyTokenExpired() {
        // Read once into a local, so the null check and the call see the same listener.
        TokenExpiredListener tokenExpiredListener = SessionManager.tokenExpiredListener;
        if (tokenExpiredListener != null) {
            tokenExpiredListener.onTokenExpired();
        }
    }

    public interface TokenExpiredListener {
        void onTokenExpired();
    }
}
