package interceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Response;

import netcore.ExtraParamEntity;

/**
 * The stack's application interceptor: a request tagged with an ExtraParamEntity goes out with
 * that entity's timeouts instead of the client's.
 */
public class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        ExtraParamEntity extra = chain.request().tag(ExtraParamEntity.class);
        if (extra != null) {
            if (extra.connectTimeout > 0) {
                chain = chain.withConnectTimeout(extra.connectTimeout, TimeUnit.MILLISECONDS);
            }
            if (extra.readTimeout > 0) {
                chain = chain.withReadTimeout(extra.readTimeout, TimeUnit.MILLISECONDS);
            }
            if (extra.writeTimeout > 0) {
                chain = chain.withWriteTimeout(extra.writeTimeout, TimeUnit.MILLISECONDS);
            }
        }
        return chain.proceed(chain.request());
    }
}
