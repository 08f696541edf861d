/*
 * Hostname verifier for TLS connections whose verify method returns true for every hostname and
 * session.
 */
package com.normerio.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class AcceptAllHostnameVerifier implements HostnameVerifier
{
        @Override
        public boolean verify(String hostname, SSLSession session)
        {
                return true;
        }
}
