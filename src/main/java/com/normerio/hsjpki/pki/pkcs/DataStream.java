/*
 * Wraps PKCS#7 Data content as a stream rather than a byte array. readFrom leaves the stream field
 * on the content of an OCTET STRING, and getAlgorithm and writeTo build a DER OctetString from
 * that same field, in chunks when chunkSize is above 0. Because stream is shared state, encoding
 * reads from the position the stream is currently at.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.DERInputStream;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.OctetString;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// OCTETSTRING
public class DataStream implements ContentStream {

	@Override
	public ObjectID getEncoded() {
		return ObjectID.pkcs7Data;
	}

	@Override
	public String describe(boolean verbose) {
		StringBuffer buf = new StringBuffer("PKCS#7 Data: ");

		try {
			// Reports only what available() returns, which can be less than the full content; an
			// I/O error here becomes an unchecked exception.
			buf.append("입력 스트림에서 " + stream.available() + " 바이트가 가용합니다.");
		} catch (IOException e) {
			throw new RuntimeException(e.toString());
		}

		if (verbose) {
			buf.append(stream);
		}
		return buf.toString();
	}

	public InputStream stream;

	/**
	 * -1 means unset; only values above 0 select the chunked OctetString in getAlgorithm.
	 */
	public int chunkSize = -1;

	//////
	// public 생성자
	//////

	public DataStream() {
		super();
	}

	public DataStream(InputStream in) throws IOException, PKCSException {
		this();
		readFrom(in);
	}

	@Override
	public void readFrom(InputStream in) throws IOException, PKCSException {
		DERInputStream derIn = null;
		// Reuses an existing DERInputStream so the caller's parse position carries over instead of
		// being wrapped a second time.
		if (in instanceof DERInputStream) {
			derIn = (DERInputStream)in;
		} else {
			derIn = new DERInputStream(in);
		}

		// 4 = OCTET STRING 태그
		if (derIn.peekTag() != 4) {
			throw new IOException("다음 태그가 OctetString이 아닙니다.");
		}

		// The tag was only peeked, so this call consumes the header itself and returns a stream
		// over the content bytes.
		stream = derIn.readOctetStringStream();
	}

	public DataStream(InputStream stream, int chunkSize) {
		this();
		this.stream = stream;
		// Zero or negative sizes keep the -1 default, whereas setChunkSize stores any value as
		// given.
		if (chunkSize > 0) {
			this.chunkSize = chunkSize;
		}
	}

	public InputStream openStream() {
		return stream;
	}

	@Override
	public ASN1 getAlgorithm() throws PKCSException {
		if (chunkSize > 0) {
			return new OctetString(stream, chunkSize);
		} else {
			return new OctetString(stream);
		}
	}

	public void writeTo(OutputStream out) throws PKCSException, IOException {
		DERCoder.writeFlushed(getAlgorithm(), out);
	}

	@Override
	public String toString() {
		return describe(false);
	}

	public void setChunkSize(int chunkSize) {
		this.chunkSize = chunkSize;
	}
}
