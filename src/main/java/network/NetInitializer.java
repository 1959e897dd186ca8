package network;

import android.content.Context;

import org.velreren.net.HttpManager;

import httpclient.HttpEnvironmentInitializer;

/**
 * The app's setup of the HTTP library: getConfig is the HttpManager.Builder that the network
 * handler is made from and that init hands to HttpManager, with the context set here (or the one
 * init receives when none was set).
 */
public class NetInitializer extends HttpEnvironmentInitializer {
    private final HttpEnvironmentInitializer.Builder config;
    private Context context;

    public NetInitializer() {
        this(new HttpEnvironmentInitializer.Builder());
    }

    private NetInitializer(HttpEnvironmentInitializer.Builder config) {
        super(config);
        this.config = config;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public HttpManager.Builder getConfig() {
        return config;
    }

    @Override
    public void init(Context context) {
        super.init(this.context != null ? this.context : context);
    }
}
