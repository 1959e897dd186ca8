/*
 * An Apache HttpClient SSL socket factory that creates its layered sockets from its own TLS
 * SSLContext instead of the parent's.
 */
package app.net;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {
    /**
     * Field initializers run after super(truststore), so the context already exists when the
     * constructor body initializes it.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public TlsSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);

        // Platform default trust managers validate the server certificate chain
        sslContext.init(null, null, null);
    }

    /**
     * Wraps an already connected socket in TLS for the given host and port. The other createSocket
     * overloads are inherited from the parent.
     */
    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }
}
