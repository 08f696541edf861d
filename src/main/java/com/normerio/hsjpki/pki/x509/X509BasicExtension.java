/*
 * Base type for X.509 extensions: subclasses supply the identifier, ASN.1 value access and a hash
 * code, while the shared code keeps a criticality flag that starts false and derives a name from
 * the identifier.
 */
package com.normerio.hsjpki.pki.x509;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ObjectID;

public abstract class X509BasicExtension {
	public boolean critical;
	
	public X509BasicExtension() {
		critical = false;
	}
	
	public abstract ObjectID getObjectId();
	public abstract ASN1 getValue() throws X509ExtensionException;
	public abstract void setValue(ASN1 value) throws X509ExtensionException;

	public boolean isCritical() {
		return critical;
	}

	public void setCritical(boolean criti) {
		critical = criti;
	}

    public String getName() {
        return getObjectId().getName();
    }

	@Override
	public abstract int hashCode();
}
