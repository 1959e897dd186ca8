package callback;

/** Told the result of a passport request: the value, a refusal with its code, or no network. */
public interface PassportCallback<T> {

    void onSuccess(T result);

    void onFailed(String code, String message);

    void onNetworkError();
}
