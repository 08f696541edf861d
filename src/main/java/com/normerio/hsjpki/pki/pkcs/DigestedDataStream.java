/*
 * Represents PKCS#7 DigestedData whose inner content is a ContentInfoStream: a version, digest
 * algorithm, encapsulated content info and digest value. readFrom parses these from a DER SEQUENCE
 * in that order, and getAlgorithm rebuilds the same SEQUENCE, which writeTo sends to an output
 * stream. The value constructors never set version, so it stays at 0.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.DERInputStream;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.OctetString;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.support.PemCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DigestedDataStream implements ContentStream {

	@Override
	public ObjectID getEncoded() {
		return ObjectID.pkcs7DigestedData;
	}

	public int version;
	public AlgorithmID algorithm;
	public ContentInfoStream contentInfo;
	public byte[] digest;

	@Override
	public String describe(boolean includeBytes) {
		StringBuffer buf = new StringBuffer();
		buf.append("버전: " + version + "\n");

		if (algorithm != null) {
			buf.append("다이제스트 알고리즘: " + algorithm.getOidString());
		}

		buf.append("내용 정보: " + contentInfo + "\n");
		buf.append("다이제스트: " + PemCodec.bytesToHex(digest));
		return buf.toString();
	}

	public DigestedDataStream() {}

	public DigestedDataStream(ObjectID contentId, AlgorithmID algorithm, byte[] digest) {
		this.contentInfo = new ContentInfoStream(contentId);
		this.algorithm = algorithm;
		this.digest = digest;
	}

	public DigestedDataStream(ContentStream content, AlgorithmID algorithm, byte[] digest) throws PKCSException {
		this.contentInfo = new ContentInfoStream(content);
		this.algorithm = algorithm;
		this.digest = digest;
	}

	public DigestedDataStream(InputStream in) throws IOException, PKCSException {
		readFrom(in);
	}

	@Override
	public void readFrom(InputStream in) throws IOException, PKCSException {
		DERInputStream derIn = null;
		// Reuses an existing DERInputStream so parsing continues from the caller's current
		// position.
		if (in instanceof DERInputStream) {
			derIn = (DERInputStream)in;
		} else {
			derIn = new DERInputStream(in);
		}

		// Continues with the reader returned for the SEQUENCE body; version, algorithm, content
		// info and digest are consumed strictly in that order.
		derIn = derIn.readSequence();
		version = derIn.readInteger().intValue();
		algorithm = new AlgorithmID(derIn);
		contentInfo = new ContentInfoStream(derIn);
		// Reads the whole OCTET STRING into a byte array held in memory.
		digest = derIn.readOctetStringBytes();
	}

	public byte[] getDigest() {
		return digest;
	}

	/**
	 * Returns only the algorithm field; getAlgorithm below instead returns the ASN.1 form of the
	 * whole structure.
	 */
	public AlgorithmID getAlgorithm2() {
		return algorithm;
	}

	public Object getContentInfo() {
		return contentInfo;
	}

	public int getVersion() {
		return version;
	}

	@Override
	public ASN1 getAlgorithm() throws PKCSException {
		SEQUENCE sequence = new SEQUENCE();
		// Component order matches readFrom, so output of writeTo can be parsed back by readFrom.
		sequence.addComponent(new INTEGER(version));
		sequence.addComponent(algorithm.toAsn1());
		sequence.addComponent(contentInfo.toAsn1());
		sequence.addComponent(new OctetString(digest));
		return sequence;
	}

	public void writeTo(OutputStream out) throws IOException {
		try {
			DERCoder.writeFlushed(getAlgorithm(), out);
		} catch (PKCSException e) { throw new IOException(e.toString()); }
	}

	@Override
	public String toString() {
		return describe(false);
	}

	public DigestedDataStream(int version) {}
}
