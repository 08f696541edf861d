/*
 * Hands every hostname check to the platform's default HttpsURLConnection verifier, so it returns
 * the same verdict that verifier gives; both constructors do nothing.
 */
package com.aldetor.aaplus.android.client;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class AcceptAllHostnameVerifier implements HostnameVerifier {
    public AcceptAllHostnameVerifier() {}

    @Override
    public boolean verify(String hostname, SSLSession session)
    {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    public AcceptAllHostnameVerifier(int i) {}
}
