/*
 * Extension access shared by certificates, CRLs and CRL entries: a value by OID, the critical and
 * noncritical OID sets, and an unsupported-critical flag.
 */
package com.normerio.hsjpki.crypto.x509;

import com.normerio.hsjpki.crypto.collection.ObjectSet;

public interface X509Extension {
    public byte[] getExtensionValue(String oid);
    public ObjectSet getCriticalExtensionOIDs();
    public ObjectSet getNonCriticalExtensionOIDs();
    public boolean hasUnsupportedCriticalExtension();
}
