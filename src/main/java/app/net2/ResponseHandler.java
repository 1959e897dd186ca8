/*
 * Base for callbacks that need headers: onResponse does nothing, and subclasses implement
 * onSuccess and onError.
 */
package app.net2;

import java.util.List;
import java.util.Map;

public abstract class ResponseHandler<T> implements ResponseCallback<T> {

    @Override
    public void onResponse(T t) {
        
    }

    public abstract void onSuccess(T t, Map<String, List<String>> headers);

}
