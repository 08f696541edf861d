/*
 * Revocation-list base that holds a type name from its constructor; subclasses supply isRevoked
 * and toString.
 */
package com.normerio.hsjpki.crypto.x509;

public abstract class CRL {
    public String type;

    public CRL(String type) {
        this.type = type;
    }

    public abstract boolean isRevoked(Certificate certificate);

    public final String getType() {
        return type;
    }

    public abstract String toString();
}
