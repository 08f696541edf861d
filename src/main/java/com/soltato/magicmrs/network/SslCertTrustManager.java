/*
 * Trust manager that delegates server-certificate checks to the platform's default X509 trust
 * manager. When a check fails, it posts a CertErrorDialog to the activity and then rethrows, so
 * the TLS handshake still fails. The activity and notUseUI fields are read back by CertErrorDialog
 * and CertDialogNoListener.
 */
package com.soltato.magicmrs.network;

import android.app.Activity;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class SslCertTrustManager implements X509TrustManager {

    final Activity activity;
    final boolean notUseUI;

    public SslCertTrustManager(final Activity activity, final boolean notUseUI) {
        super();
        this.activity = activity;
        this.notUseUI = notUseUI;
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        try {
            platformTrustManager().checkServerTrusted(chain, authType);
        } catch (CertificateException e) {
            // The dialog is only shown here; the rethrow keeps the connection refused whichever
            // button is pressed.
            activity.runOnUiThread(new CertErrorDialog(this));
            throw e;
        } catch (IllegalArgumentException e) {
            activity.runOnUiThread(new CertErrorDialog(this));
            throw new CertificateException(e);
        }
    }

    /**
     * Builds a fresh factory on each call. Passing a null KeyStore to init loads the system's
     * default trusted CAs, and the first X509TrustManager found is returned.
     */
    private static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No X509TrustManager available");
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
