package passport.auth;

/**
 * Result of a passport JSON api call: the data on code A00000, the server's code and message on
 * any other code, or the network error when no answer came.
 */
public interface JsonApiCallback<T> {
    void onSuccess(T data);

    void onError(String code, String msg);

    void onFailed(Object error);
}
