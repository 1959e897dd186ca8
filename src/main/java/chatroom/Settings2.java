/*
 * Lazily created singleton; getCallback returns null, so callers must null-check before calling
 * onAvatarClick.
 */
package chatroom;

public class Settings2 {

    private Settings2() {
    }

    public static Settings2 getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final Settings2 INSTANCE = new Settings2();
    }

    public interface Callback2 {
        void onAvatarClick();
    }

    public Callback2 getCallback() {
        return null;
    }
}
