package statistics;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Protocol;

/**
 * Tells the app's connect listener of each connection that a call opens, or fails to open.
 */
public class ConnectEventListener extends EventListener {

    /** The app's listener of new connections. */
    public interface Callback {
        void onConnect(String host, InetSocketAddress address, Protocol protocol, IOException error);
    }

    private final Callback callback;

    public ConnectEventListener(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        callback.onConnect(call.request().url().host(), inetSocketAddress, protocol, null);
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
            Protocol protocol, IOException ioe) {
        callback.onConnect(call.request().url().host(), inetSocketAddress, protocol, ioe);
    }
}
