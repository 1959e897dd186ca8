/*
 * OkHttp interceptor that answers a 404 by retrying once with a URL from which a size suffix such
 * as "_200_300." has been removed. When that retry succeeds, it records the fallback URL in the
 * Fresco pingback map, keyed by the original URL. Every other status returns the first response
 * unchanged, and so does an error thrown during the retry.
 */
package org.velreren.basecore.imageloader;

import android.text.TextUtils;

import com.facebook.imagepipeline.pingback.FrescoPingbackManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

class FrescoImageFailRetryInterceptor implements Interceptor {
    private static String TAG = "FrescoImageFailRetryInterceptor";

    public FrescoImageFailRetryInterceptor() {

    }

    /**
     * Replaces every match of underscore-digits-underscore-digits-dot with a single dot; for
     * example, "a/pic_200_300.jpg" becomes "a/pic.jpg". A null or empty URL is returned as is.
     */
    private String rewriteUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            Pattern pattern = Pattern.compile("_\\d+_\\d+\\.");
            Matcher matcher = pattern.matcher(url);
            url = matcher.replaceAll(".");
        }

        return url;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The first attempt always runs; the code below decides whether one more attempt is made.
        Response rsp = chain.proceed(chain.request());

        if (rsp != null) {
            ImageLoaderLog.debug(TAG, "response code=", rsp.code());
        }

        try {
            if (rsp != null && !rsp.isSuccessful()) {
                final int notFoundErrorCode = 404;
                // Only 404 triggers the rewritten request; other unsuccessful codes are returned
                // as they came.
                if (rsp.code() == notFoundErrorCode) {
                    ImageLoaderLog.debug(TAG, "response is 404 try new request");

                    Request req = chain.request();
                    Request.Builder requestBuilder = req.newBuilder();
                    HttpUrl httpUrl = req.url();

                    String oldUrl = "";
                    String newUrl = "";
                    if (null != httpUrl) {
                        oldUrl = httpUrl.toString();
                        newUrl = rewriteUrl(oldUrl);
                        ImageLoaderLog.debug(TAG, "new request url is ", newUrl);

                        if (null != newUrl) {
                            requestBuilder.url(HttpUrl.parse(newUrl));
                        }
                    }

                    Request newRequest = requestBuilder.build();
                    Response newResponse = chain.proceed(newRequest);

                    // The map is registered before it is filled, so the entries are added to the
                    // same map the pingback manager holds for oldUrl.
                    if (null != newResponse && newResponse.isSuccessful()) {
                        // record the downgrade info for pingback
                        Map<String, String> map = FrescoPingbackManager.getPingbackInfoExpand(oldUrl);
                        if (null == map) {
                            map = new HashMap<>();
                            FrescoPingbackManager.setPingbackInfoExpand(oldUrl, map);
                        }
                        map.put("downgradeUrl", newUrl);
                        map.put("downgradeInfo", "downgrade from " + oldUrl);
                    }

                    if (newResponse != null) {
                        ImageLoaderLog.debug(TAG, "new request newResponse code=", newResponse.code());
                    }

                    // The second response is returned whatever its status, so at most one extra
                    // request is made.
                    return newResponse;
                }
            }
        } catch (Throwable e) {
            // Anything thrown while building or sending the retry is logged, and the original
            // response is returned instead.
            ImageLoaderLog.error(TAG, e);
        }

        return rsp;
    }
}
