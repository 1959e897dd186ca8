package app.passport.phone;

/**
 * Called back when a phone verification step ends without a result for the caller, so that it
 * can retry or show its own state.
 */
public interface VoidCallback {

    void retry();
}
