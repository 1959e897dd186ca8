/*
 * Performs one-time setup of the shared HTTP manager from a caller-built configuration: the nested
 * Builder's build wraps it, and init copies this object's IPv6 connect timeout and v6-to-v4
 * fallback fields onto it, passes context and builder to the manager, then drops the builder so
 * later init calls do nothing.
 */
package httpclient;

import android.content.Context;

import org.velreren.net.HttpManager;

import app.net2.ContextInitializer;

public class HttpEnvironmentInitializer implements ContextInitializer {
    Builder builder;
    HttpManager httpManager;
    int ipv6ConnectTimeout = 0;
    boolean v6FallbackV4 = false;

    public HttpEnvironmentInitializer(Builder builder) {
        this.builder = builder;
        httpManager = HttpManager.getInstance();
    }

    @Override
    public void init(Context context) {
        if (builder != null) {
            applyBuilderConfig();
            httpManager.initHttpEnvironment(context, builder);
            builder = null;
        }
    }

    private void applyBuilderConfig() {
        HttpManager.Builder builder2 = builder;
        if (builder2 == null) {
            return;
        }
        builder2.ipv6ConnectTimeout(ipv6ConnectTimeout);
        builder.v6FallbackV4(v6FallbackV4);
    }

    public static class Builder extends HttpManager.Builder {

        public HttpEnvironmentInitializer build() {
            return new HttpEnvironmentInitializer(this);
        }
    }
}
