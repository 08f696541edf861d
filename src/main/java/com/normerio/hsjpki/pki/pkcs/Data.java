/*
 * Holds PKCS#7 Data content as an in-memory byte array on top of the streaming base class. Parsing
 * lets the base check the OCTET STRING header and set stream, then drains that stream into bytes.
 * Encoding points the base's stream at a fresh view of bytes and lets the base build the
 * OctetString, so bytes is the source for openStream, getBytes and encode alike.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.support.PemCodec;
import com.normerio.hsjpki.pki.support.StreamPump;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

// OCTETSTRING
public class Data extends DataStream implements Content {

	@Override
	public String describe(boolean verbose) {
		StringBuffer buf = new StringBuffer("PKCS#7 Data: ");
		buf.append(bytes.length + " 바이트");

		if (verbose) {
			// Verbose mode adds a hex prefix taken from offset 0; the ellipsis is added only when
			// more than 15 bytes exist, so 40 bytes prints the prefix plus "...".
			buf.append(": " + PemCodec.toHexColonString(bytes, 0, 15));
			if (bytes.length > 15) {
				buf.append("...");
			}
		}

		return buf.toString();
	}

	public byte[] bytes;

	//////
	// public 생성자
	//////

	public Data() {
		super();
	}

	public Data(ASN1 content) throws PKCSException {
		fromAsn1(content);
	}

	@Override
	public void fromAsn1(ASN1 content) throws PKCSException {
		try {
			// Re-encodes the ASN.1 value to DER so it goes through the same stream parser as
			// readFrom input.
			readFrom(new ByteArrayInputStream(DERCoder.encode(content)));
		} catch (IOException e) {
			throw new PKCSException(e.getMessage());
		}
	}

	public Data(InputStream in) throws IOException, PKCSException {
		readFrom(in);
	}

	@Override
	public void readFrom(InputStream in) throws IOException, PKCSException {
		// Must run first: it checks the OCTET STRING tag and sets stream, which the pump below
		// copies in full into bytes.
		super.readFrom(in);
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		StreamPump pump = new StreamPump(stream, bout);
		pump.pump();
		bytes = bout.toByteArray();
	}

	public Data(byte[] bytes) {
		this.bytes = bytes;
	}

	public Data(byte[] bytes, int chunkSize) {
		this.bytes = bytes;
		this.chunkSize = chunkSize;
	}

	@Override
	public InputStream openStream() {
		return new ByteArrayInputStream(bytes);
	}

	public byte[] getBytes() {
		return bytes;
	}

	public byte[] encode() throws PKCSException {
		try {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			DERCoder.writeFlushed(getAlgorithm(), bout);
			return bout.toByteArray();
		} catch (IOException ioe) {
			throw new PKCSException(ioe.getMessage());
		}
	}

	@Override
	public ASN1 getAlgorithm() throws PKCSException {
		// Replaces the shared stream with a new view starting at byte 0, so each encode call
		// builds its OctetString from all of bytes rather than from wherever an earlier read left
		// the stream.
		stream = new ByteArrayInputStream(bytes);
		return super.getAlgorithm();
	}
}
