/*
 * Represents one entry of a certificate revocation list: a serial number, a revocation time and
 * optional extensions, built either from values or from a decoded ASN.1 sequence. toASN1 writes
 * the components in the order the ASN.1 constructor reads them, and getEncoded DER-encodes that
 * sequence. The extensions field stays null until an entry is decoded with extensions or
 * addExtension is called, and most accessors then answer null, false or zero.
 */
package com.normerio.hsjpki.pki.x509;

import com.normerio.hsjpki.crypto.collection.ObjectSet;
import com.normerio.hsjpki.crypto.x509.CertificateEncodingException;
import com.normerio.hsjpki.crypto.x509.X509CRLEntry;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ChoiceOfTime;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;

import java.math.BigInteger;
import java.util.Date;
import java.util.Enumeration;

public class RevokedCertificate extends X509CRLEntry {
	public BigInteger serialNumber;
	public ChoiceOfTime revocationTime;
	public X509Extensions extensions;

	public RevokedCertificate(BigInteger serial, Date time) {
		serialNumber = serial;
		revocationTime = new ChoiceOfTime(time);
	}

	/**
	 * Keeps only the certificate's serial number; nothing else from the certificate is stored.
	 */
	public RevokedCertificate(X509Certificate cert, Date time) {
		serialNumber = cert.getSerialNumber();
		revocationTime = new ChoiceOfTime(time);
	}

	public RevokedCertificate(ASN1 asn1) throws CertificateEncodingException {
		try {
			// Component 0 must be the serial integer and component 1 the time; a third component,
			// when present, is read as the extension block.
			serialNumber = (BigInteger)asn1.getComponent(0).getValue();
			revocationTime = new ChoiceOfTime(asn1.getComponent(1));

			if (asn1.countComponents() > 2)
				extensions = new X509Extensions(asn1.getComponent(2));
		} catch(ASN1Exception ae) {
			// Both decoding failures surface as encoding errors carrying the original message.
			throw new CertificateEncodingException(ae.getMessage());
		} catch(X509ExtensionException xe) {
			throw new CertificateEncodingException(xe.getMessage());
		}
	}

	public void addExtension(X509BasicExtension ext)
						throws X509ExtensionException {
		
		// The extension container is created on first use.
		if ( extensions == null )
			extensions = new X509Extensions();

		extensions.addExtension(ext);
	}
	
	public boolean hasExtension(ObjectID oid) {
		if (extensions == null)
			return false;

		// An extension that exists but fails to initialize still counts as present.
		try {
			return extensions.getExtension(oid) != null;
		} catch (X509ExtensionInitException e) {
			return true;
		}
	}

	public X509BasicExtension getExtension(ObjectID oid)
						throws X509ExtensionInitException {
		
		if ( extensions == null )
			return null;

		return extensions.getExtension(oid);
	}

	public String describe(boolean detailed) {
		StringBuffer buf = new StringBuffer("폐지된 인증서: ");
		
		buf.append("일련번호: " + serialNumber + "\n");
		buf.append("폐지시각: " + revocationTime.getDate() + "\n");

		// Detailed output appends the full extension text; otherwise only their count is shown.
		if (hasExtensions()) {
			if (detailed)
				buf.append(extensions);
			else buf.append("확장필드: " + extensions.count());
		}

		return buf.toString();
	}

	public ASN1 toASN1() throws CertificateEncodingException {
		try {
			Constructed seq = new SEQUENCE();

			seq.addComponent(new INTEGER(serialNumber));
			seq.addComponent(revocationTime.toASN1());

			// Mirrors the optional third component read by the ASN.1 constructor.
			if ( extensions != null )
				seq.addComponent(extensions.toASN1Sequence());

			return seq;
		} catch (X509ExtensionException xe) {
			throw new CertificateEncodingException(xe.getMessage());
		}
	}

	@Override
	public byte[] getEncoded() throws CertificateEncodingException {
		return DERCoder.encode(toASN1());
	}

	@Override
    public Date getRevocationDate() {
		return revocationTime.getDate();
	}

	@Override
    public BigInteger getSerialNumber() {
		return serialNumber;
	}

	@Override
    public ObjectSet getCriticalExtensionOIDs() {
		// With no extensions this and the similar accessors below return null rather than an empty
		// result.
		if (extensions == null)
			return null;

		return extensions.criticalOIDs();
	}

	@Override
    public ObjectSet getNonCriticalExtensionOIDs() {
		if (extensions == null)
			return null;

		return extensions.nonCriticalOIDs();
	}

	public int getExtensionCount() {
		if (extensions == null)
			return 0;

		return extensions.count();
	}

	public Enumeration extensionIds() {
		if (extensions == null)
			return null;

		return extensions.getExtensions();
	}

	@Override
    public boolean hasUnsupportedCriticalExtension() {
		if (extensions == null)
			return false;

		return extensions.hasUnknownExtension();
	}

	@Override
	public boolean hasExtensions() {
		if (extensions == null)
			return false;

		return extensions.hasExtensions();
	}

	@Override
    public String toString() {
		return describe(false);
	}

    /**
     * Empties the container but keeps it, so extensions stays non-null afterwards.
     */
    public void normalizeExtensions() {
		if (extensions != null)
			extensions.clear();
	}

	@Override
	public byte[] getExtensionValue(String oid) {
		if (extensions == null)
			return null;

		return extensions.getExtensionValue(oid);
	}
}
