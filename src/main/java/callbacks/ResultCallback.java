package callbacks;

/** Told the result of an account request: the value, or what made it fail. */
public interface ResultCallback<T> {

    void onSuccess(T result);

    void onFailed(Object error);
}
