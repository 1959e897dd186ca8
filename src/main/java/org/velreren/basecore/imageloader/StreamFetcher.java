/*
 * Fetches a URL as an InputStream, either asynchronously through FetchCallback's response or
 * failure methods, or synchronously.
 */
package org.velreren.basecore.imageloader;

import java.io.IOException;
import java.io.InputStream;

public interface StreamFetcher {

    interface FetchCallback {
        void onResponse(InputStream inputStream, int flow) throws IOException;

        void onFailure(Throwable error);
    }

    void fetch(String url, FetchCallback callback);

    InputStream fetchSync(String url);
}
