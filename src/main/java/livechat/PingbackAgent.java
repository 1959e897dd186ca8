/*
 * Sends fire-and-forget connection-error pingbacks over HTTP. sendConnectionError builds a
 * query-string URL from the error details, the device OS release and the network class, then hands
 * it to sendRequest. sendRequest queues a Volley GET whose response or error is only logged.
 */
package livechat;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import app.net.RequestManager2;

public class PingbackAgent {
    /**
     * Any exception while building or queuing the request is caught and printed, so callers never
     * see a failure.
     */
    public static void sendConnectionError(Context context, String errorCode, String userId, String subErrorCode, String ip) {
        String tag = "PingbackAgent";
        try {
            android.net.Uri.Builder uriBuilder = Uri.parse("https://pingback.example/v5/zblts/connerr").buildUpon();
            uriBuilder.appendQueryParameter("p1", "2_22_222");
            uriBuilder.appendQueryParameter("u", userId);
            uriBuilder.appendQueryParameter("pu", "");
            uriBuilder.appendQueryParameter("os", Build.VERSION.RELEASE);
            uriBuilder.appendQueryParameter("v", ip);
            uriBuilder.appendQueryParameter("ec", errorCode);
            // net_work carries the getNetworkType code, 1 to 5.
            uriBuilder.appendQueryParameter("net_work", String.valueOf(NetUtils.getNetworkType(context)));
            uriBuilder.appendQueryParameter("sdkver", Integer.toString(6));
            uriBuilder.appendQueryParameter("reason", subErrorCode);
            String url = uriBuilder.toString();
            Logger.error(tag, "Request: " + url);
            sendRequest(context, url, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method 0 is Volley's GET. The tag is set on the request and reused as the log tag for its
     * outcome.
     */
    public static void sendRequest(Context context, String url, String tag) {
        final String str = tag;
        Request<String> request = new StringRequest(0, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.error(str, "Response: " + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.error(str, "RespError: " + error.getMessage());
            }
        });
        request.setTag(tag);
        // The request goes to the queue obtained from RequestManager2 for this context.
        RequestManager2.getInstance(context).addToRequestQueue(request);
    }
}
