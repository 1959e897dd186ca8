/*
 * Each request runs NetClient.execute on a shared cached thread pool, which makes threads as
 * needed and reuses idle ones. The result then goes to the callback on the main thread through
 * PlayerTaskExecutor. A non-null result is reported as onSuccess with code 200, and null as onFail
 * with -1 and no error; with a null callback the result is dropped.
 */
package org.teldetix.video.playernetwork.client;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.teldetix.video.playernetwork.PlayerTaskExecutor;
import org.teldetix.video.playernetwork.http.ResponseCallback;
import org.teldetix.video.playernetwork.http.request.NetRequest;

/** Sends player requests in the background and tells the callback on the main thread. */
public final class PlayerRequestManager {

    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    private PlayerRequestManager() {
    }

    public static void sendRequest(final Context context, final NetRequest<?> request, final ResponseCallback callback) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The blocking call runs on a pool thread, so sendRequest returns before the
                // request is sent.
                final Object result = NetClient.execute(context, request);
                if (callback == null) {
                    return;
                }
                PlayerTaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callback.onSuccess(200, result);
                        } else {
                            callback.onFail(-1, null);
                        }
                    }
                });
            }
        });
    }
}
