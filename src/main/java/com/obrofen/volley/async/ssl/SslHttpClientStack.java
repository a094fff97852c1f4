/*
 * Chooses the socket factory HurlStack uses for HTTPS. With trustAll false, HurlStack gets none
 * and uses the default. With true, a separate TLS context wraps the platform trust manager, and
 * any failure while building it falls back to the default factory, so construction never throws.
 */
package com.obrofen.volley.async.ssl;

import com.android.volley.toolbox.HurlStack;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * HTTP stack of the request queue. In either mode, HTTPS server certificates are checked
 * against the platform's trust store.
 */
public class SslHttpClientStack extends HurlStack {
    public SslHttpClientStack(boolean trustAll) {
        // The first null means no URL rewriting.
        super(null, trustAll ? trustAllFactory() : null);
    }

    private static SSLSocketFactory trustAllFactory() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's installed CA certificates.
            tmf.init((KeyStore) null);
            // Takes the first manager the factory returns and casts it to X509TrustManager.
            final X509TrustManager platform = (X509TrustManager) tmf.getTrustManagers()[0];
            TrustManager tm = new X509TrustManager() {
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    // Server chains are judged exactly as the platform judges them; hostname
                    // checks stay with HttpsURLConnection's own verifier.
                    platform.checkServerTrusted(chain, authType);
                }

                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            };
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, new TrustManager[]{tm}, new SecureRandom());
            return ctx.getSocketFactory();
        } catch (Exception e) {
            // Also catches the ClassCastException or index error the lines above can raise.
            return HttpsURLConnection.getDefaultSSLSocketFactory();
        }
    }
}
