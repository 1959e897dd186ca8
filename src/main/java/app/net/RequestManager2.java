/*
 * A process-wide holder for one Volley RequestQueue. getInstance is synchronized and keeps the
 * context from its first call in a static field; contexts passed on later calls are ignored. The
 * queue is created lazily from that context's application context.
 */
package app.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestManager2 {
    private static RequestManager2 instance;
    private static Context appContext;
    private RequestQueue requestQueue;

    private RequestManager2(Context context) {
        appContext = context;
        requestQueue = getRequestQueue();
    }
    public static synchronized RequestManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager2(context);
        }
        return instance;
    }
    public <T> void addToRequestQueue(Request<T> req){
        getRequestQueue().add(req);
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(appContext.getApplicationContext());
        }
        return requestQueue;
    }
}
