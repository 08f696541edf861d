/*
 * Supplies ChainVerifier's trust decision from an in-memory set of trust-anchor certificates, each
 * stored in a Hashtable as both key and value.
 */
package com.normerio.hsjpki.pki.x509;

import com.normerio.hsjpki.crypto.x509.CertificateBaseException;
import com.normerio.hsjpki.crypto.x509.X509Certificate2;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class SimpleChainVerifier extends ChainVerifier implements Serializable {
	public static final long SERIAL_VERSION = 7691801806490800138L;
	protected Hashtable<X509Certificate2, X509Certificate2> trusted = new Hashtable<X509Certificate2, X509Certificate2>();
	
    public SimpleChainVerifier() {
    }
    
    public Enumeration<X509Certificate2> listTrusted() {
    	return trusted.keys();
    }
    
    /**
     * Replaces the whole trusted set with the given certificates.
     */
    public void setTrusted(X509Certificate2[] certs) {
    	trusted.clear();

    	for (int i = 0; i < certs.length; i++)
    		addTrusted(certs[i]);
    }
    
    @Override
    public boolean isTrusted(X509Certificate2 cert) throws CertificateBaseException {
    	// A certificate is trusted when an equal key is in the table; Hashtable rejects null, so a
    	// null certificate here or in addTrusted throws NullPointerException.
    	return trusted.get(cert) != null;
    }

    public void addTrusted(X509Certificate2 cert) {
    	trusted.put(cert, cert);
    }
    
    public X509Certificate2 removeTrusted(X509Certificate2 cert) {
    	return trusted.remove(cert);
    }
}
