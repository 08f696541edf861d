/*
 * Adapts Apache HttpClient's SSLSocketFactory so that its sockets come from a TLS SSLContext whose
 * trust managers are built from the given KeyStore. The constructor must finish initializing
 * sslContext before either createSocket override is used, since both delegate to that context's
 * socket factory.
 */
package kr.co.zenvenix.vguard2;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {
    public SSLContext sslContext;

    public @Override Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }

    /**
     * This overload layers TLS over an existing socket. autoClose decides whether closing the TLS
     * socket also closes the underlying one.
     */
    public @Override Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    public TlsSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException{
        super(truststore);

        sslContext = SSLContext.getInstance("TLS");
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
        tmf.init(truststore);
        // Null key managers mean no client certificate is offered, and a null SecureRandom selects
        // the default source.
        sslContext.init(null, tmf.getTrustManagers(), null);
    }
}
