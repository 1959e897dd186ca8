package network;

import org.velreren.net.HttpManager;

import httpclient.NetworkClient;

/**
 * The app's network handler for com.velreren.net.adapter.HttpRequest: NetworkClient's conversion to
 * the HTTP library's Request, over the environment that the given config sets up.
 */
public class NetworkHandlerImpl extends NetworkClient {
    private final HttpManager.Builder config;

    public NetworkHandlerImpl(HttpManager.Builder config) {
        this.config = config;
    }

    public HttpManager.Builder getConfig() {
        return config;
    }
}
