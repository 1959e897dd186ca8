package auth.scan;

/**
 * One-method callback that hands a single typed result to the listener.
 */
public interface SuccessCallback<T> {
    void onSuccess(T result);
}
