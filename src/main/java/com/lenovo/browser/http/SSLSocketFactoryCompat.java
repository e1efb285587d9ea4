/*
 * Builds TLS socket factories that wrap a platform SSLContext and, on every socket they create,
 * narrow the enabled protocols to the names that do not contain "SSL". A static initializer runs
 * once at class load. It opens an unconnected probe socket from the default factory, filters that
 * socket's supported protocol names into protocols, and installs a shared X509TrustManager in
 * trustCertVerify. buildSSLSocketFactory passes that shared manager into a new instance. Sockets
 * from such an instance check the server chain against the system trust store and then require the
 * chain's last certificate to verify against one of the system's accepted issuers.
 */
package com.lenovo.browser.http;

import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.LinkedList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

@SuppressWarnings("deprecation")
public class SSLSocketFactoryCompat extends SSLSocketFactory {

    /**
     * Assigned in the static initializer and read by buildSSLSocketFactory on each call, so
     * reassigning it changes the trust manager only for factories built afterwards.
     */
    public static X509TrustManager trustCertVerify;

    static String[] cipherSuites = null; // Supported Cipher Suites

    /**
     * Stays null only when the probe socket is null; upgradeTLS then leaves each socket's provider
     * defaults in place.
     */
    static String[] protocols = null; // Supported protocol versions

    /**
     * The only delegate for the createSocket overloads below; it is set once, in the constructor.
     */
    private SSLSocketFactory defaultFactory;

    public SSLSocketFactoryCompat(X509TrustManager tm) {
        // Create the factory with the given trust manager
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers and a null SecureRandom let the provider use its defaults, and a
            // null tm does the same for trust, so a null argument gives ordinary system
            // validation.
            sslContext.init(null, tm != null ? new TrustManager[]{tm} : null, null);
            defaultFactory = sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new AssertionError(); // The system has no TLS. Just give up.
        }
    }

    /**
     * Reads trustCertVerify at call time, so the factory carries whichever manager is stored there
     * at that moment.
     */
    public static SSLSocketFactory buildSSLSocketFactory() {
        return new SSLSocketFactoryCompat(trustCertVerify);
    }

    /*
     * Restrict the socket to the non-SSL protocols collected at class load
     */
    private void upgradeTLS(SSLSocket ssl) {
        if (protocols != null) { // If we have defined protocols; apply it to the socket
            ssl.setEnabledProtocols(protocols);
        }
    }

    /*
     * The following methods are standard SocketFactory delegated methods
     */

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) {

        try {
            // Layers TLS over an already connected socket s; autoClose decides whether closing the
            // returned socket also closes s. The instanceof check keeps a non-SSL result from
            // reaching the cast.
            Socket as = defaultFactory.createSocket(s, host, port, autoClose);
            if (as instanceof SSLSocket) {
                upgradeTLS((SSLSocket) as);
            }
            return as;
        } catch (Throwable th) {
            // Rethrows a checked IOException unchanged even though these overrides declare no
            // throws clause; the RuntimeException return type lets the call sit after throw, so
            // the compiler sees the path end.
            throw sneakyThrow(th);
        }
    }


    @Override
    public String[] getDefaultCipherSuites() {
        return cipherSuites;
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return cipherSuites;
    }

    @Override
    public Socket createSocket(String host, int port) {

        try {
            Socket socket = defaultFactory.createSocket(host, port);
            if (socket instanceof SSLSocket) {
                upgradeTLS((SSLSocket) socket);
            }
            return socket;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }


    @Override
    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) {

        try {
            Socket socket = defaultFactory.createSocket(host, port, localAddress,
                    localPort);
            if (socket instanceof SSLSocket) {
                upgradeTLS((SSLSocket) socket);
            }
            return socket;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public Socket createSocket(InetAddress host, int port) {

        try {
            Socket socket = defaultFactory.createSocket(host, port);
            if (socket instanceof SSLSocket) {
                upgradeTLS((SSLSocket) socket);
            }
            return socket;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }


    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress,
                               int localPort) {

        try {
            Socket socket = defaultFactory.createSocket(address, port, localAddress,
                    localPort);
            if (socket instanceof SSLSocket) {
                upgradeTLS((SSLSocket) socket);
            }
            return socket;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * T is inferred as RuntimeException at each call site and the cast is erased, so the original
     * throwable propagates with its real type; the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable)
            throws T {
        throw (T) throwable;
    }

    static {
        try {
            // An unconnected socket is enough to read the supported protocol names without any
            // network traffic.
            SSLSocket s = (SSLSocket) SSLSocketFactory.getDefault().createSocket();
            if (s != null) {
                List<String> goodProcotols = new LinkedList<String>();
                // Example: if the supported list is SSLv3, TLSv1, TLSv1.2, only SSLv3 contains
                // "SSL" once upper-cased, so protocols becomes TLSv1, TLSv1.2.
                for (String protocol : s.getSupportedProtocols()) {
                    // Skip SSL protocols but keep TLS protocols
                    if (!protocol.toUpperCase().contains("SSL"))
                        goodProcotols.add(protocol);
                }
                protocols = goodProcotols.toArray(new String[goodProcotols.size()]);
            }
        } catch (IOException e) {
            // An exception thrown from a static initializer surfaces as
            // ExceptionInInitializerError, and after that the class cannot be used.
            throw new RuntimeException(e);
        }
        trustCertVerify = new X509TrustManager() {

            public void checkClientTrusted(X509Certificate[] chain, String authType)
                    throws CertificateException {
            }

            public void checkServerTrusted(X509Certificate[] chain, String authType)
                    throws CertificateException {
                try {

                    TrustManagerFactory trustManagerFactory = TrustManagerFactory
                            .getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    // Initializing with a null KeyStore loads the system default trust store.
                    trustManagerFactory.init((KeyStore) null);
                    TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                    // Uses the first manager the factory returns and assumes it is an
                    // X509TrustManager; any ClassCastException is wrapped by the outer catch.
                    X509TrustManager defaultTrustManager = (X509TrustManager) trustManagers[0];
                    X509Certificate[] currentTrustedCAs = defaultTrustManager.getAcceptedIssuers();
                    if (chain != null) {
                        // Validate the whole chain with the system trust store
                        defaultTrustManager.checkServerTrusted(chain, authType);
                        // The last certificate is the one nearest the root. verify throws when the
                        // key does not match, so the catch advances i. Example: with three
                        // accepted issuers where only the second key matches, the loop stops at i
                        // = 1 with verifySuccess true.
                        Certificate x509Certificate = chain[chain.length - 1];
                        boolean verifySuccess = false;
                        int i = 0;
                        while (i < currentTrustedCAs.length) {
                            try {
                                x509Certificate.verify(currentTrustedCAs[i].getPublicKey());
                                verifySuccess = true;
                                break;
                            } catch (Exception e) {
                                i++;
                            }
                        }
                        // An empty issuer list never sets verifySuccess, so it always ends in this
                        // rejection.
                        if (!verifySuccess) {
                            Log.i("CertVerify","verify not pass");
                            throw new Exception("validating not pass");
                        }
                    }
                } catch (Exception e) {
                    // Every failure, including the system check's own CertificateException,
                    // reaches the caller as one CertificateException with the original as its
                    // cause.
                    throw new CertificateException("error in validating certificate", e);
                }
            }

            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
    }
}
