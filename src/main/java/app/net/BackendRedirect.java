package app.net;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one setting that points the backend hosts that the code names at another server: when the
 * system property "live.backend" holds a base url (such as http://127.0.0.1:8080), every request
 * goes there with its path and query kept, and its original host in the X-Backend-Host header.
 * Without the property the hosts stay as written.
 */
public final class BackendRedirect implements Interceptor {
    public static final BackendRedirect INSTANCE = new BackendRedirect();
    public static final String PROPERTY = "live.backend";

    private BackendRedirect() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String base = System.getProperty(PROPERTY);
        HttpUrl target = base == null || base.isEmpty() ? null : HttpUrl.parse(base);
        if (target == null) {
            return chain.proceed(request);
        }
        HttpUrl url = request.url().newBuilder()
                .scheme(target.scheme()).host(target.host()).port(target.port()).build();
        return chain.proceed(request.newBuilder().url(url)
                .header("X-Backend-Host", request.url().host()).build());
    }
}
