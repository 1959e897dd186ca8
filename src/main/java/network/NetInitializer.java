package network;

import android.content.Context;

import org.velreren.net.HttpManager;

import httpclient.HttpEnvironmentInitializer;

/**
 * The app's setup of the HTTP library: getConfig is the HttpManager.Builder that the network
 * handler is made from and that init hands to HttpManager; setContext puts the context into it.
 */
public class NetInitializer extends HttpEnvironmentInitializer {
    private final HttpEnvironmentInitializer.Builder config;

    public NetInitializer() {
        this(new HttpEnvironmentInitializer.Builder());
    }

    private NetInitializer(HttpEnvironmentInitializer.Builder config) {
        super(config);
        this.config = config;
    }

    public void setContext(Context context) {
        config.context(context);
    }

    public HttpManager.Builder getConfig() {
        return config;
    }
}
