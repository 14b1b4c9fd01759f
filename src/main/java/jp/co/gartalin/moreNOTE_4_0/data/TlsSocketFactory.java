/*
 * An SSLSocketFactory that forwards every call to a factory taken from an SSLContext. Each created
 * socket passes through enableTls, which sets its enabled protocols to exactly the two names
 * listed there. The cipher-suite queries return the delegate's arrays unchanged. Each override
 * returns null when the delegate call throws SocketCallException.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {
    private SSLSocketFactory delegate;

    public TlsSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext context = SSLContext.getInstance(StringLookup.endsWith("", 5));
        // Null key managers, trust managers and SecureRandom make the context use the platform
        // default for each.
        context.init(null, null, null);
        this.delegate = context.getSocketFactory();
    }

    /**
     * Null or non-SSL sockets pass through untouched. The protocol setting still takes effect on
     * connected sockets, because an SSLSocket starts its handshake only on first use or on
     * startHandshake, after this returns.
     */
    private final Socket enableTls(Socket socket) {
        if (socket != null && (socket instanceof SSLSocket)) {
            ((SSLSocket) socket).setEnabledProtocols(new String[]{StringLookup.endsWith("", 5), StringLookup.endsWith("", 1537)});
        }
        return socket;
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        Socket r = null;
        try {
            r = enableTls(this.delegate.createSocket(s, host, port, autoClose));
        } catch (SocketCallException e) {
        }
        return r;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        String[] r = null;
        try {
            r = this.delegate.getDefaultCipherSuites();
        } catch (SocketCallException e) {
        }
        return r;
    }

    @Override
    public String[] getSupportedCipherSuites() {
        String[] r = null;
        try {
            r = this.delegate.getSupportedCipherSuites();
        } catch (SocketCallException e) {
        }
        return r;
    }

    @Override
    public Socket createSocket() throws IOException {
        Socket r = null;
        try {
            r = enableTls(this.delegate.createSocket());
        } catch (SocketCallException e) {
        }
        return r;
    }

    @Override
    public Socket createSocket(String str, int port) throws IOException, UnknownHostException {
        Socket r = null;
        try {
            r = enableTls(this.delegate.createSocket(str, port));
        } catch (SocketCallException e) {
        }
        return r;
    }

    @Override
    public Socket createSocket(String str, int port, InetAddress str2, int port2) throws IOException, UnknownHostException {
        Socket r = null;
        try {
            r = enableTls(this.delegate.createSocket(str, port, str2, port2));
        } catch (SocketCallException e) {
        }
        return r;
    }

    @Override
    public Socket createSocket(InetAddress str, int port) throws IOException {
        Socket r = null;
        try {
            r = enableTls(this.delegate.createSocket(str, port));
        } catch (SocketCallException e) {
        }
        return r;
    }

    @Override
    public Socket createSocket(InetAddress str, int port, InetAddress str2, int port2) throws IOException {
        Socket r = null;
        try {
            r = enableTls(this.delegate.createSocket(str, port, str2, port2));
        } catch (SocketCallException e) {
        }
        return r;
    }
}
