package org.velreren.basecore.imageloader;

/**
 * Simple holder for global callback.
 */
public class GlobalCallbackHolder {
    /**
     * Returned whenever no callback is set, so getCallback never returns null and callers need no
     * null check.
     */
    private static final GlobalCallback noOpCallback = new GlobalCallback() {
        @Override
        public void onEvent() {

        }

        @Override
        public void checkInit() {

        }
    };
    /**
     * Nothing in this class assigns this field, so getCallback returns the no-op callback unless
     * it is set elsewhere.
     */
    private static GlobalCallback callback;

    public static GlobalCallback getCallback() {
        if (callback != null) {
            return callback;
        }
        return noOpCallback;
    }

    public interface GlobalCallback {
        void onEvent();

        /** Called before each use of the image loader, for the host to start it first. */
        void checkInit();
    }
}
