package network;

import com.velreren.net.adapter.HttpRequest;

import org.velreren.net.HttpManager;

import app.net2.HttpResponse2;
import httpclient.NetworkClient;

/**
 * The app's network handler for com.velreren.net.adapter.HttpRequest: NetworkClient's conversion to
 * the HTTP library's Request. A request that comes before the initializer has run (the app sets
 * the library up on a background thread) first sets the library up from the same config.
 */
public class NetworkHandlerImpl extends NetworkClient {
    private final HttpManager.Builder config;

    public NetworkHandlerImpl(HttpManager.Builder config) {
        this.config = config;
    }

    private void ensureEnvironment() {
        HttpManager manager = HttpManager.getInstance();
        if (!manager.isInitialized()) {
            manager.initHttpEnvironment(null, config);
        }
    }

    @Override
    public <T> HttpResponse2<T> execute(HttpRequest<T> request) {
        ensureEnvironment();
        return super.execute(request);
    }

    @Override
    public <T> void enqueue(HttpRequest<T> request) {
        ensureEnvironment();
        super.enqueue(request);
    }
}
