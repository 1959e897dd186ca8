package app.net;

import android.content.Context;

import iqiyi.lc.Request2;
import iqiyi.lc.RequestQueue2;
import iqiyi.lc.RequestQueueFactory;

public class RequestManager2 {
    private static RequestManager2 instance;
    private static Context appContext;
    private RequestQueue2 requestQueue;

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
    public <T> void addToRequestQueue(Request2<T> req){
        getRequestQueue().add(req);
    }

    public RequestQueue2 getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = RequestQueueFactory.newRequestQueue(appContext.getApplicationContext());
        }
        return requestQueue;
    }
}
