/*
 * Holds a list of X.509 certificates decoded from one ASN.1 structure in which each component is a
 * certificate.
 */
package com.normerio.hsjpki.pki.x509;

import com.normerio.hsjpki.crypto.x509.CertificateBaseException;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;

import java.io.IOException;
import java.io.InputStream;

public class SimpleCertList {
    public X509Certificate[] certificates;
    
    /**
     * Leaves certificates null until setCertificates is called.
     */
    public SimpleCertList() {
    }
    
    public SimpleCertList(InputStream in) throws IOException, CertificateBaseException {
        try {
            ASN1Info asn1 = new ASN1Info(in);
            int num = asn1.countComponents();
            
            certificates = new X509Certificate[num];
            
            for (int i = 0; i < num; i++) {
                // Each component is re-encoded on its own and parsed as a separate certificate,
                // and an ASN.1 failure is reported as a certificate error.
                ASN1Info tmp = new ASN1Info(asn1.getComponent(i));
                
                certificates[i] = new X509Certificate(tmp.getEncoded());
            }
        } catch (ASN1Exception asn1e) {
            throw new CertificateBaseException(asn1e.toString());
        }
    }
    
    public X509Certificate[] getCertificates() {
        return certificates;
    }
    
    public void setCertificates(X509Certificate[] certs) {
        certificates = certs;
    }
}
