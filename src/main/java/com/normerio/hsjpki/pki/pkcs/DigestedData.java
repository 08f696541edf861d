/*
 * Represents PKCS#7 DigestedData holding an in-memory ContentInfo instead of the base class's
 * streaming one. It keeps its own version2, contentInfo2 and digest2 fields but shares the base's
 * algorithm field. readFrom, getAlgorithm and getContentInfo are overridden to use these fields,
 * so the inherited writeTo also encodes them. Parsing and encoding follow one order: version,
 * algorithm, content info, digest.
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

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DigestedData extends DigestedDataStream implements Content {

	////////////////////////////////////////////////
	//                 public
	////////////////////////////////////////////////

	//////
	// 멤버 변수
	//////

	public int version2;
	/**
	 * Separate from the base's contentInfo; only this field is read and written by the overrides
	 * in this class.
	 */
	public ContentInfo contentInfo2;
	public byte[] digest2;

	//////
	// 다른 public 메소드 관련
	//////

	@Override
	public String describe(boolean includeBytes) {
		StringBuffer buf = new StringBuffer();
		buf.append("버전: " + version2 + "\n");
		if (algorithm != null) {
			buf.append("다이제스트 알고리즘: " + algorithm.getOidString());
		}
		buf.append("내용 정보: " + contentInfo2 + "\n");
		buf.append("다이제스트: " + PemCodec.bytesToHex(digest2));
		return buf.toString();
	}

	//////
	// public 생성자
	//////

	public DigestedData() {
		// super(0) leaves the base version at its int default of 0, and version2 likewise starts
		// at 0 until readFrom sets it.
		super(0);
	}

	public DigestedData(ASN1 asn1) throws PKCSException {
		super(0);
		fromAsn1(asn1);
	}

	/**
	 * The content is known only by its type identifier here; version2 stays 0.
	 */
	public DigestedData(ObjectID contentId, AlgorithmID algorithm, byte[] digest) {
		super(0);
		this.contentInfo2 = new ContentInfo(contentId);
		this.algorithm = algorithm;
		this.digest2 = digest;
	}

	public DigestedData(Content content, AlgorithmID algorithm, byte[] digest) throws PKCSException {
		super(0);
		this.contentInfo2 = new ContentInfo(content);
		this.algorithm = algorithm;
		this.digest2 = digest;
	}

	@Override
	public void fromAsn1(ASN1 asn1) throws PKCSException {
		try {
			// Round-trips through DER so ASN.1 input uses the same sequential parser as stream
			// input.
			readFrom(new ByteArrayInputStream(DERCoder.encode(asn1)));
		} catch (IOException e) {
			throw new PKCSException(e.getMessage());
		}
	}

	public DigestedData(InputStream in) throws IOException, PKCSException {
		super(0);
		readFrom(in);
	}

	@Override
	public void readFrom(InputStream in) throws IOException, PKCSException {
		DERInputStream derIn = null;
		if (in instanceof DERInputStream) {
			derIn = (DERInputStream)in;
		} else {
			derIn = new DERInputStream(in);
		}

		// Continues with the reader returned for the SEQUENCE body; the four reads below must stay
		// in this order because each one consumes the next element.
		derIn = derIn.readSequence();
		version2 = derIn.readInteger().intValue();
		algorithm = new AlgorithmID(derIn);
		contentInfo2 = new ContentInfo(derIn);
		digest2 = derIn.readOctetStringBytes();
	}

	@Override
	public Object getContentInfo() { return contentInfo2; }

	public byte[] encode() throws PKCSException {
		try {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			// getAlgorithm here is the override below, so the bytes reflect version2, algorithm,
			// contentInfo2 and digest2.
			DERCoder.writeFlushed(getAlgorithm(), bout);
			return bout.toByteArray();
		} catch (IOException ioe) {
			throw new PKCSException(ioe.getMessage());
		}
	}

	@Override
	public ASN1 getAlgorithm() throws PKCSException {
		SEQUENCE sequence = new SEQUENCE();
		sequence.addComponent(new INTEGER(version2));
		sequence.addComponent(algorithm.toAsn1());
		// algorithm and contentInfo2 must be set by a value constructor or by readFrom before
		// encoding; both are null after the no-argument constructor.
		sequence.addComponent(contentInfo2.toAsn1());
		sequence.addComponent(new OctetString(digest2));
		return sequence;
	}
}
