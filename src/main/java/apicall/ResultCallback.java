package apicall;

/**
 * Answer of a passport API call: the parsed result, or the error (an exception, an error code
 * or null when the answer could not be parsed).
 */
public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailed(Object error);
}
