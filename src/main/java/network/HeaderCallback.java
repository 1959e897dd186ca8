package network;

import java.util.List;
import java.util.Map;

import passportapi.HeaderResultCallback;

/**
 * A HeaderResultCallback whose answer comes with the headers as onSuccessWithHeaders; an answer
 * without headers comes with null ones.
 */
public abstract class HeaderCallback<T, H> implements HeaderResultCallback<T> {

    public abstract void onSuccessWithHeaders(T result, H headers);

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(T result, Map<String, List<String>> headers) {
        onSuccessWithHeaders(result, (H) headers);
    }

    @Override
    public void onSuccess(T result) {
        onSuccessWithHeaders(result, null);
    }
}
