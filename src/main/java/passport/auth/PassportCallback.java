package passport.auth;

/**
 * Result of a passport request: the parsed data on success, the server's code and message on
 * failure. A network error counts as a failure without code or message unless it is handled.
 */
public abstract class PassportCallback<T> {

    public abstract void onSuccess(T data);

    public abstract void onFailure(String code, String message);

    public void onNetError(Throwable error) {
        onFailure(null, null);
    }
}
