package util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.velreren.net.NetLog;

/**
 * Trust managers and socket factories from the certificates the app ships: X.509 certificates
 * (PEM or DER) from a stream or from raw resources, and a client key in PKCS#12. A certificate
 * that can't be read gives null, so the callers keep the platform's defaults.
 */
public final class SslUtils {

    private SslUtils() {
    }

    /** A trust manager that trusts the certificates in the stream, or null. */
    public static X509TrustManager createTrustManager(InputStream certificates) {
        try {
            KeyStore store = newKeyStore();
            addCertificates(store, certificates, "trusted");
            return trustManagerOf(store);
        } catch (GeneralSecurityException | IOException e) {
            NetLog.e("cannot read the trusted certificates: %s", e);
            return null;
        }
    }

    /** A factory whose sockets trust trustManager and show the client key (PKCS#12) if any. */
    public static SSLSocketFactory createClientSslSocketFactory(X509TrustManager trustManager,
            InputStream clientKey, String password) {
        try {
            KeyManager[] keyManagers = null;
            if (clientKey != null) {
                char[] secret = password == null ? new char[0] : password.toCharArray();
                KeyStore keys = KeyStore.getInstance("PKCS12");
                keys.load(clientKey, secret);
                KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                factory.init(keys, secret);
                keyManagers = factory.getKeyManagers();
            }
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers, trustManager == null ? null : new TrustManager[]{trustManager}, null);
            return context.getSocketFactory();
        } catch (GeneralSecurityException | IOException e) {
            NetLog.e("cannot set up the client certificate: %s", e);
            return null;
        }
    }

    /** A trust manager that trusts the certificates in the raw resources, or null. */
    public static X509TrustManager createRawTrustManager(Context context, int[] rawIds) {
        if (context == null || rawIds == null) {
            return null;
        }
        try {
            KeyStore store = newKeyStore();
            for (int id : rawIds) {
                try (InputStream in = context.getResources().openRawResource(id)) {
                    addCertificates(store, in, "raw" + id);
                }
            }
            return trustManagerOf(store);
        } catch (GeneralSecurityException | IOException | RuntimeException e) {
            NetLog.e("cannot read the raw certificates: %s", e);
            return null;
        }
    }

    /** A factory whose sockets trust the certificates in the raw resources, or null. */
    public static SSLSocketFactory createRawSslSocketFactory(Context context, int[] rawIds) {
        X509TrustManager trustManager = createRawTrustManager(context, rawIds);
        return trustManager == null ? null : createSslSocketFactory(trustManager);
    }

    /** A factory whose sockets trust trustManager, or null. */
    public static SSLSocketFactory createSslSocketFactory(X509TrustManager trustManager) {
        return createClientSslSocketFactory(trustManager, null, null);
    }

    private static KeyStore newKeyStore() throws GeneralSecurityException, IOException {
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        store.load(null, null);
        return store;
    }

    private static void addCertificates(KeyStore store, InputStream in, String alias)
            throws GeneralSecurityException {
        int index = 0;
        for (Certificate certificate : CertificateFactory.getInstance("X.509").generateCertificates(in)) {
            store.setCertificateEntry(alias + "-" + index++, certificate);
        }
        if (index == 0) {
            throw new GeneralSecurityException("no certificate in " + alias);
        }
    }

    private static X509TrustManager trustManagerOf(KeyStore store) throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(store);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new GeneralSecurityException("no X.509 trust manager");
    }
}
