/*
 * BaseHttpClient is the abstract base for the HTTP layer: a subclass supplies performRequest,
 * which runs a Request and returns a PluginConfigReader holding the body, the data or an error.
 * readStream and deliverResult are shared helpers: one turns a response stream into text, the
 * other passes a finished result to an optional callback.
 */
package org.velreren.video.v2.net;

import dj.PluginConfigReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public abstract class BaseHttpClient {

    public interface ResultCallback<T> {
        void onError(Throwable error);

        void onSuccess(T value);
    }

    protected abstract PluginConfigReader<?> performRequest(Request<?> request, ResultCallback<?> resultCallback);

    /**
     * Reads the whole stream in chunks of 4096 characters until read returns -1; a null stream
     * gives null, while an empty stream gives an empty string.
     */
    protected String readStream(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        Reader reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder sb = new StringBuilder();
        char[] buffer = new char[4096];
        while (true) {
            int read = reader.read(buffer);
            if (read != -1) {
                sb.append(buffer, 0, read);
            } else {
                return sb.toString();
            }
        }
    }

    // Hands the error or the data of the result to the callback, if any.
    protected PluginConfigReader deliverResult(PluginConfigReader result, ResultCallback callback) {
        if (callback == null) {
            return result;
        }
        // An error takes precedence: onSuccess runs only when error is null, and the same result
        // object is returned on every path.
        if (result.error != null) {
            callback.onError(result.error);
            return result;
        }
        callback.onSuccess(result.data);
        return result;
    }
}
