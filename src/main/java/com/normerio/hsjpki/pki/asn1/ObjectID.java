/*
 * Represents an ASN.1 OBJECT IDENTIFIER as a dotted string and converts it to and from base-128
 * content octets. Constructors given a non-null name record it in the static name tables, so the
 * constant declarations below fill those tables when the class loads. getName and getShortName
 * later read them back. decodeOid reads a given number of content octets into the dotted form.
 * writeContent splits the string, encodes the first two arcs as one value, then encodes each
 * remaining arc.
 */
package com.normerio.hsjpki.pki.asn1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

/**
 * ASN.1 OBJECT IDENTIFIER 형을 표현하는 클래스이다.
 * 값은 점으로 구분된 문자열(예: 1.2.840.113549.1.7.1)로 다루며, 내용 옥텟은 base-128 아크로 인코딩된다.
 */
public class ObjectID extends ASN1 {

	/** OID 문자열과 이름의 테이블. */
	public static Hashtable<String,String> oidNames = new Hashtable<String,String>();

	/** OID 문자열과 짧은 이름의 테이블. */
	public static Hashtable<String,String> oidShortNames = new Hashtable<String,String>();

	/** 점으로 구분된 OID 문자열. */
	public String value;

	public ObjectID() {
		// Every constructor reaches this one, so each ObjectID is tagged with the OID type.
		type = ASN1Type.oidType;
	}

	public ObjectID(String oid) {
		this();
		value = oid;
	}

	/** 이름을 가진 OID 를 생성하고 이름 테이블에 등록한다. */
	public ObjectID(String oid, String name) {
		this(oid);
		if (name != null) {
			// A null name leaves the table unchanged. A later name for the same OID overwrites the
			// earlier one.
			oidNames.put(oid, name);
		}
	}

	/** 이름과 짧은 이름을 가진 OID 를 생성하고 이름 테이블에 등록한다. */
	public ObjectID(String oid, String name, String shortName) {
		this(oid, name);
		// shortName must not be null, because Hashtable.put throws NullPointerException on a null
		// value.
		oidShortNames.put(oid, shortName);
	}

	// PKCS#7
	public static final ObjectID data = new ObjectID("1.2.840.113549.1.7.1", "pkcs7-data");
	/**
	 * These are aliases of one instance, so they are equal by == as well as by equals.
	 */
	public static final ObjectID Data = data, DATA = data, pkcs7Data = data, PKCS7DATA = data,
			envelopedContentType = data, certListContentType = data;
	/** 다른 OID 가 알려지지 않아 pkcs7-data 와 같은 OID 를 가리키며, Data 처리기로만 등록된다. */
	public static final ObjectID MessageData = data, MessageData2 = data, RandomData = data, RandomData2 = data;
	public static final ObjectID signedData = new ObjectID("1.2.840.113549.1.7.2", "pkcs7-signedData");
	public static final ObjectID SignedData = signedData, SIGNED_DATA = signedData, signedDataType = signedData,
			ak = signedData, aJ = signedData;
	public static final ObjectID envelopedData = new ObjectID("1.2.840.113549.1.7.3", "pkcs7-envelopedData");
	/** RFC 3852(CMS) EnvelopedData 는 PKCS#7 EnvelopedData 와 같은 OID 를 쓴다. */
	public static final ObjectID EnvelopedData = envelopedData, envelopedDataType = envelopedData,
			RFC3852EnvelopedData = envelopedData;
	public static final ObjectID signedAndEnvelopedData = new ObjectID("1.2.840.113549.1.7.4", "pkcs7-signedAndEnvelopedData");
	public static final ObjectID SignedAndEnvelopedData = signedAndEnvelopedData,
			PKCS7SIGNEDANDENVELOPEDDATA = signedAndEnvelopedData;
	public static final ObjectID DigestedData = new ObjectID("1.2.840.113549.1.7.5", "pkcs7-digestedData");
	public static final ObjectID pkcs7DigestedData = DigestedData;
	public static final ObjectID EncryptedData = new ObjectID("1.2.840.113549.1.7.6", "pkcs7-encryptedData");
	public static final ObjectID ENCRYPTED_DATA = EncryptedData;

	// PKCS#9, PKCS#5
	public static final ObjectID emailAddress = new ObjectID("1.2.840.113549.1.9.1", "emailAddress", "E");
	public static final ObjectID contentType = new ObjectID("1.2.840.113549.1.9.3", "contentType");
	public static final ObjectID messageDigest = new ObjectID("1.2.840.113549.1.9.4", "messageDigest");
	public static final ObjectID signingTime = new ObjectID("1.2.840.113549.1.9.5", "signingTime");
	public static final ObjectID pbkdf2 = new ObjectID("1.2.840.113549.1.5.12", "PBKDF2");

	// PKIX
	public static final ObjectID cpsQualifierId = new ObjectID("1.3.6.1.5.5.7.2.1", "CPS");
	public static final ObjectID userNoticeQualifierId = new ObjectID("1.3.6.1.5.5.7.2.2", "userNotice");

	// X.509 확장
	public static final ObjectID I = new ObjectID("2.5.29.31", "CRLDistributionPoints");
	public static final ObjectID aU = new ObjectID("2.5.29.32", "CertificatePolicies");

	// KISA 식별정보(identifyData)와 VID
	public static final ObjectID KISA_NAME_OID = new ObjectID("1.2.410.200004.10.1.1", "identifyData");
	public static final ObjectID virtualId = new ObjectID("1.2.410.200004.10.1.1.1", "VID");

	// X.500 이름 속성
	public static final ObjectID commonName = new ObjectID("2.5.4.3", "commonName", "CN");
	public static final ObjectID surName = new ObjectID("2.5.4.4", "surname", "SN");
	public static final ObjectID serialNumber = new ObjectID("2.5.4.5", "serialNumber", "SERIALNUMBER");
	public static final ObjectID country = new ObjectID("2.5.4.6", "countryName", "C");
	public static final ObjectID locality = new ObjectID("2.5.4.7", "localityName", "L");
	public static final ObjectID stateOrProvince = new ObjectID("2.5.4.8", "stateOrProvinceName", "ST");
	public static final ObjectID streetAddress = new ObjectID("2.5.4.9", "streetAddress", "STREET");
	public static final ObjectID organization = new ObjectID("2.5.4.10", "organizationName", "O");
	public static final ObjectID organizationalUnit = new ObjectID("2.5.4.11", "organizationalUnitName", "OU");
	public static final ObjectID title = new ObjectID("2.5.4.12", "title", "T");
	public static final ObjectID givenName = new ObjectID("2.5.4.42", "givenName", "GIVENNAME");
	public static final ObjectID uniqueIdentifier = new ObjectID("2.5.4.45", "uniqueIdentifier", "UID");

	/** OID 문자열에 해당하는 이름을 반환한다. 없으면 빈 문자열을 반환한다. */
	public static String getNameByOid(String oid) {
		String name = oidNames.get(oid);
		return name == null ? "" : name;
	}

	/** 스트림에서 주어진 길이의 OID 내용 옥텟을 읽어 점으로 구분된 문자열로 반환한다. */
	public static String decodeOid(InputStream in, int len) throws IOException {
		StringBuffer buff = new StringBuffer();
		// Collects the 7-bit groups of the current sub-identifier as a long.
		long arc = 0;
		boolean first = true;
		for (int i = 0; i < len; i++) {
			int b = in.read();
			if (b < 0) {
				throw new IOException("OBJECT IDENTIFIER 내용이 끝나기 전에 스트림이 끝났습니다.");
			}
			// Each octet adds its low 7 bits, and a set high bit means more octets follow for this
			// arc. Example: 0x86 0x48 gives (6<<7)|72 = 840.
			arc = (arc << 7) | (b & 0x7f);
			if ((b & 0x80) == 0) {
				if (first) {
					// The first sub-identifier packs two arcs as 40*X+Y: below 40 means X=0, below
					// 80 means X=1, and anything else means X=2 with Y as the remainder. Example:
					// 42 gives "1.2".
					int top = (arc < 40) ? 0 : (arc < 80) ? 1 : 2;
					buff.append(top).append('.').append(arc - top * 40);
					first = false;
				} else {
					buff.append('.').append(arc);
				}
				// Resets for the next arc. If the last octet within len still has its high bit
				// set, that partial arc is never appended.
				arc = 0;
			}
		}
		// A len of 0 yields an empty string.
		return buff.toString();
	}

	@Override
	public void decode(InputStream in, int len) throws IOException {
		value = decodeOid(in, len);
	}

	@Override
	public void writeContent(OutputStream out) throws IOException {
		// value must be set. A single-arc string encodes arcs[0]*40 with an implied second arc of
		// 0.
		String[] arcs = value.split("\\.");
		ByteArrayOutputStream buff = new ByteArrayOutputStream();
		// For 1.2.840 this writes 1*40+2 = 42 as one octet, then writes 840.
		writeArc(buff, Long.parseLong(arcs[0]) * 40 + (arcs.length > 1 ? Long.parseLong(arcs[1]) : 0));
		for (int i = 2; i < arcs.length; i++) {
			writeArc(buff, Long.parseLong(arcs[i]));
		}
		out.write(buff.toByteArray());
	}

	/**
	 * Emits the arc big-endian in 7-bit groups, setting 0x80 on every group but the last. For 840
	 * the loop stops at shift 7, so it writes (840>>7)|0x80 = 0x86 and then 840&0x7f = 0x48. Arc 0
	 * writes a single 0x00.
	 */
	private static void writeArc(OutputStream out, long arc) throws IOException {
		int shift = 0;
		while ((arc >> (shift + 7)) != 0) {
			shift += 7;
		}
		for (; shift > 0; shift -= 7) {
			out.write((int) ((arc >> shift) & 0x7f) | 0x80);
		}
		out.write((int) (arc & 0x7f));
	}

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public void setValue(Object value) {
		// Any non-String argument throws ClassCastException. null is stored as is.
		this.value = (String) value;
	}

	public String getID() {
		return value;
	}

	public String getOidString() {
		return value;
	}

	public String toOidString() {
		return value;
	}

	/** 등록된 이름을 반환한다. 없으면 점으로 구분된 OID 문자열을 반환한다. */
	public String getName() {
		String name = oidNames.get(value);
		return name == null ? value : name;
	}

	/** 등록된 짧은 이름을 반환한다. 없으면 getName() 과 같다. */
	public String getShortName() {
		String name = oidShortNames.get(value);
		// Falls back to the long name, then to the dotted string.
		return name == null ? getName() : name;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof ObjectID)) {
			return false;
		}
		// Compares by dotted string only, so aliases and separately built instances with the same
		// OID are equal. It returns false whenever value is null, including against itself.
		return value != null && value.equals(((ObjectID) obj).value);
	}

	public int hashCode() {
		// Matches equals by hashing the dotted string, and gives 0 when value is unset.
		return value == null ? 0 : value.hashCode();
	}

	public String toString() {
		// Appends the registered name, or the dotted string when none exists, to the base text.
		return super.toString() + getName();
	}
}
