/*
 * Holds a certificate's or CRL's extensions as two OID-to-bytes tables, split by criticality, and
 * turns the stored bytes into typed extension objects when they are asked for. decodeExtensions
 * fills the tables from an ASN.1 sequence and addExtension fills them from extension objects;
 * toASN1Sequence writes both tables back out. getExtension looks up the implementing class in a
 * static OID registry filled at class load, and falls back to UnknownExtension when no class is
 * registered. getExtensions, hasUnknownExtension and toString all build on getExtension.
 */
package com.normerio.hsjpki.pki.x509;

import com.normerio.hsjpki.crypto.collection.ObjectSet;
import com.normerio.hsjpki.crypto.collection.VectorObjectSet;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.BOOLEAN;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.OctetString;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.support.CodecRuntimeException;
import com.normerio.hsjpki.pki.x509.exts.AuthorityInfoAccess;
import com.normerio.hsjpki.pki.x509.exts.AuthorityKeyID;
import com.normerio.hsjpki.pki.x509.exts.BasicConstraints;
import com.normerio.hsjpki.pki.x509.exts.CRLDistributionPoints;
import com.normerio.hsjpki.pki.x509.exts.CRLNumber;
import com.normerio.hsjpki.pki.x509.exts.CertificatePolicies;
import com.normerio.hsjpki.pki.x509.exts.ErrorExtension;
import com.normerio.hsjpki.pki.x509.exts.ExtendedKeyUsage;
import com.normerio.hsjpki.pki.x509.exts.IssuerAltName;
import com.normerio.hsjpki.pki.x509.exts.KeyUsage;
import com.normerio.hsjpki.pki.x509.exts.NameConstraints;
import com.normerio.hsjpki.pki.x509.exts.PolicyConstraints;
import com.normerio.hsjpki.pki.x509.exts.PolicyMappings;
import com.normerio.hsjpki.pki.x509.exts.PrivateKeyUsagePeriod;
import com.normerio.hsjpki.pki.x509.exts.ReasonCode;
import com.normerio.hsjpki.pki.x509.exts.SubjectAltName;
import com.normerio.hsjpki.pki.x509.exts.SubjectKeyID;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class X509Extensions {
	/**
	 * Registrations go into InstanceFactory's static classRegistry, so every X509Extensions
	 * instance shares the same OID-to-class mapping.
	 */
	public static InstanceFactory factory = new InstanceFactory(0);
	/**
	 * Keys are ObjectID and values are the extension's DER bytes (the OCTET STRING content); an
	 * OID normally sits in only one of the two tables.
	 */
	public Hashtable criticalExtensions;
	public Hashtable nonCriticalExtensions;

	static {
		registerExtensionClass(AuthorityKeyID.AUTHORITY_KEY_ID_OID, AuthorityKeyID.class);
		registerExtensionClass(BasicConstraints.BASIC_CONSTRAINTS_OID, BasicConstraints.class);
		registerExtensionClass(CertificatePolicies.CERTIFICATE_POLICIES_OID, CertificatePolicies.class);
		registerExtensionClass(CRLDistributionPoints.CRL_DISTRIBUTION_POINTS_OID, CRLDistributionPoints.class);
		registerExtensionClass(CRLNumber.CRL_NUMBER_OID, CRLNumber.class);
		registerExtensionClass(ExtendedKeyUsage.EXTENDED_KEY_USAGE_OID, ExtendedKeyUsage.class);
		registerExtensionClass(IssuerAltName.ISSUER_ALT_NAME_OID, IssuerAltName.class);
		registerExtensionClass(KeyUsage.OID, KeyUsage.class);
		registerExtensionClass(NameConstraints.oid, NameConstraints.class);
		registerExtensionClass(PolicyConstraints.oid, PolicyConstraints.class);
		registerExtensionClass(PolicyMappings.oid, PolicyMappings.class);
		registerExtensionClass(PrivateKeyUsagePeriod.oid, PrivateKeyUsagePeriod.class);
		registerExtensionClass(ReasonCode.oid, ReasonCode.class);
		registerExtensionClass(SubjectAltName.oid, SubjectAltName.class);
		registerExtensionClass(SubjectKeyID.oid, SubjectKeyID.class);
		registerExtensionClass(AuthorityInfoAccess.AUTHORITY_INFO_ACCESS_ID, AuthorityInfoAccess.class);
	}

	public X509Extensions() {
		criticalExtensions = new Hashtable(20);
		nonCriticalExtensions = new Hashtable(20);
	}

	public X509Extensions(ASN1 seq) throws X509ExtensionException {
		this();
		decodeExtensions(seq);
	}

	public static X509BasicExtension createExtension(ObjectID oid) throws InstantiationException {
		// Caching is off, so each call yields a fresh object; getExtension mutates the result with
		// setCritical and setValue, and a shared cached instance would leak state between calls.
		return (X509BasicExtension)factory.getInstance(X509BasicExtension.class, oid, false);
	}

	public void decodeExtensions(ASN1 seq) throws X509ExtensionException {
		try {
			for(int i = 0;i<seq.countComponents();i++) {
				ASN1 components = seq.getComponent(i);
				ObjectID oid = (ObjectID)components.getComponent(0);
				int compCount = components.countComponents();
				boolean isCritical = false;
				// An entry is {oid, BOOLEAN, value} or {oid, value}. For example, three components
				// give isCritical from index 1 and value from index 2, while two components leave
				// it non-critical and take value from index 1.
				if(compCount==3) {
					isCritical = ((Boolean)components.getComponent(1).getValue()).booleanValue();
				}

				byte[] value = (byte[])components.getComponent(compCount-1).getValue();
				Hashtable extensionSet = (isCritical) ? criticalExtensions : nonCriticalExtensions;
				// If an OID repeats with the same criticality, the later entry overwrites the
				// earlier one.
				extensionSet.put(oid, value);
			}
		}catch(ASN1Exception e) {
			throw new X509ExtensionException(e.getMessage());
		}
	}

	public boolean remove(ObjectID id) {
		// The critical table is checked first; the return is true if either table held the OID.
		if(criticalExtensions.remove(id)!=null) return true;
		return nonCriticalExtensions.remove(id)!=null;
	}

	public static void registerExtensionClass(ObjectID oid, Class extensionType) {
		factory.register(X509BasicExtension.class, oid, extensionType);
	}

	public boolean addExtension(X509BasicExtension extension) throws X509ExtensionException {
		// The extension's ASN.1 value is stored already DER-encoded, the same form
		// decodeExtensions stores.
		byte[] extensionData = DERCoder.encode(extension.getValue());
		// The result is true only when the chosen table already held a value for this OID, which
		// is then replaced.
		return extension.isCritical() ? criticalExtensions.put(extension.getObjectId(), extensionData)!=null : nonCriticalExtensions.put(
				extension.getObjectId(), extensionData)!=null;
	}

	public byte[] getExtensionValue(String oid) {
		// A new ObjectID is built from the dotted string for each lookup; the raw encoded bytes
		// are returned undecoded, or null if neither table has the OID.
		byte[] res = (byte[])criticalExtensions.get(new ObjectID(oid));
		if(res!=null) return res;
		return (byte[])nonCriticalExtensions.get(new ObjectID(oid));
	}

	public X509BasicExtension getExtension(ObjectID oid) throws X509ExtensionInitException {
		boolean critical = true;
		// The critical table wins if the OID is in both, and the criticality flag follows
		// whichever table supplied the bytes.
		byte[] value = (byte[])criticalExtensions.get(oid);
		if(value==null) {
			// 비치명적 확장에서 찾아봅니다. 
			value = (byte[])nonCriticalExtensions.get(oid);
			critical = false;
			if(value==null) return null;
		}
		X509BasicExtension r;
		try {
			// InstantiationException here means no class is registered for this OID, so the bytes
			// are wrapped in UnknownExtension instead of failing.
			r = createExtension(oid);
		}catch(InstantiationException ie) {
			r = new UnknownExtension(oid);
		}
		r.setCritical(critical);
		try {
			r.setValue(DERCoder.decode(value));
			return r;
		}catch(ASN1Exception e) {
			// Decoding errors are rethrown together with the OID and criticality, so callers such
			// as getExtensions can report which extension failed.
			throw new X509ExtensionInitException(oid, critical, e.toString());
		}catch(X509ExtensionException e) {
			throw new X509ExtensionInitException(oid, critical, e.toString());
		}
	}

	public boolean hasUnknownExtension() {
		try {
			// Only critical extensions are checked, so an unknown non-critical extension never
			// makes this return true.
			for(Enumeration e = criticalExtensions.keys();e.hasMoreElements();) {
				X509BasicExtension ext = getExtension((ObjectID)e.nextElement());
				if(ext instanceof UnknownExtension) return true;
			}
			return false;
		}catch(X509ExtensionException e) {}
		// 치명적 확장을 해석하지 못한 경우에도 알 수 없는 확장으로 봅니다.
		return true;
	}

	public Enumeration getExtensions() {
		Vector result = new Vector();
		for(Enumeration e = criticalExtensions.keys();e.hasMoreElements();) {
			ObjectID oid = (ObjectID)e.nextElement();
			try {
				X509BasicExtension ext = getExtension(oid);
				result.addElement(ext);
			}catch(X509ExtensionInitException f) {
				// A critical extension that fails to decode is listed as an ErrorExtension instead
				// of stopping the listing.
				result.addElement(new ErrorExtension(oid, true, f.getMessage()));
			}
		}
		for(Enumeration e = nonCriticalExtensions.keys();e.hasMoreElements();) {
			ObjectID oid = (ObjectID)e.nextElement();
			try {
				X509BasicExtension ext = getExtension(oid);
				result.addElement(ext);
			}catch(X509ExtensionInitException f) {
				result.addElement(new ErrorExtension(oid, false, f.getMessage()));
			}
		}
		// Critical entries come first, then non-critical ones; within each group the order follows
		// Hashtable key enumeration, not insertion or input order.
		return result.elements();
	}

	public void clear() {
		criticalExtensions.clear();
		nonCriticalExtensions.clear();
	}

	public int count() {
		return criticalExtensions.size()+nonCriticalExtensions.size();
	}

	public boolean hasExtensions() {
		return !criticalExtensions.isEmpty() || !nonCriticalExtensions.isEmpty();
	}

	public ASN1 toASN1Sequence() throws X509ExtensionException {
		Constructed result = new SEQUENCE();

		for(Enumeration e = criticalExtensions.keys();e.hasMoreElements();) {
			Constructed extComp = new SEQUENCE();
			ObjectID oid = (ObjectID)e.nextElement();
			extComp.addComponent(oid);
			// Critical entries get an explicit TRUE flag; non-critical ones leave the flag out,
			// which decodeExtensions reads back as non-critical.
			extComp.addComponent(new BOOLEAN(true));
			byte[] saveArray = (byte[])criticalExtensions.get(oid);
			if(saveArray==null) throw new CodecRuntimeException("확장필드의 값이 null입니다.");

			extComp.addComponent(new OctetString(saveArray));
			result.addComponent(extComp);
		}
		for(Enumeration e = nonCriticalExtensions.keys();e.hasMoreElements();) {
			Constructed extComp = new SEQUENCE();
			ObjectID oid = (ObjectID)e.nextElement();
			extComp.addComponent(oid);
			byte[] saveArray = (byte[])nonCriticalExtensions.get(oid);
			if(saveArray==null) throw new CodecRuntimeException("확장필드의 값이 null입니다.");
			extComp.addComponent(new OctetString(saveArray));
			result.addComponent(extComp);
		}
		// Critical entries are written before non-critical ones, so decoding and re-encoding can
		// reorder extensions relative to the input.
		return result;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		int i = 1;
		X509BasicExtension ext;
		// The counter starts at 1 and goes up once per extension, including error and unknown
		// entries.
		for(Enumeration e = getExtensions();e.hasMoreElements();i++) {
			ext = (X509BasicExtension)e.nextElement();
			buf.append("확장필드 #"+i+"    ");
			buf.append(ext.isCritical() ? "CRITICAL        " : "NON-CRITICAL    ");
			String name = ext.getName();
			// A null or blank name prints a fixed placeholder instead of "name=".
			buf.append(name!=null && name.trim().length()!=0 ? name.concat("=") : "알 수 없는 확장필드입니다.");
			buf.append(ext+"\n");
		}
		return buf.toString();
	}

	public ObjectSet criticalOIDs() {
		// The returned set is filled from the keys present at call time; later changes to the
		// tables do not show up in it.
		VectorObjectSet oidSet = new VectorObjectSet();

		for(Enumeration e = criticalExtensions.keys();e.hasMoreElements();) {
			oidSet.add(e.nextElement());
		}
		return oidSet;
	}

	public ObjectSet nonCriticalOIDs() {
		VectorObjectSet oidSet = new VectorObjectSet();

		for(Enumeration e = nonCriticalExtensions.keys();e.hasMoreElements();) {
			oidSet.add(e.nextElement());
		}
		return oidSet;
	}
}
