package logging;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.velreren.net.NetLog;

/**
 * A network interceptor that writes each request and its answer (line, headers, time taken) to
 * the library's log; bodies are not read.
 */
public class LoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        NetLog.d("--> %s %s %s\n%s", request.method(), request.url(),
                chain.connection() != null ? chain.connection().protocol() : "", request.headers());
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            NetLog.e("<-- HTTP FAILED: %s", e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        NetLog.d("<-- %d %s %s (%dms)\n%s", response.code(), response.message(),
                response.request().url(), tookMs, response.headers());
        return response;
    }
}
