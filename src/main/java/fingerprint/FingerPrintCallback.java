package fingerprint;

/**
 * The answer of the fingerprint module to a dfp request (action 104): the dfp, or why there is
 * none.
 */
public interface FingerPrintCallback {
    void onSuccess(String fingerprint);

    void onFailed(String reason);
}
