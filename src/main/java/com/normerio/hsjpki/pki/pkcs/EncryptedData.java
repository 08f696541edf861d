/*
 * Gives EncryptedData a form that keeps an EncryptedContentInfo in its own field in place of the
 * inherited stream-based one. Encoding, parsing and description are overridden to use that field.
 * ASN.1 input is re-encoded to DER and read back through readFrom, so there is one decoding path.
 * toBytes relies on the inherited getAlgorithm, which reaches this class's toASN1.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.DERInputStream;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class EncryptedData extends EncryptedDataStream implements Content {
	/**
	 * Every override here uses this field rather than the inherited encryptedContentInfo, which
	 * stays unset.
	 */
	public EncryptedContentInfo encryptedContentInfo2;
	
	public EncryptedData(){
		// super(0) chooses the parent constructor that does nothing, not the one that reads from a
		// stream.
		super(0);
	}
	
	public EncryptedData(EncryptedContentInfo encryptedContentInfo) {
		super(0);
		this.encryptedContentInfo2 = encryptedContentInfo;
	}
	
	public EncryptedData(ASN1 asn1) throws PKCSException {
		super(0);
		fromAsn1(asn1);
	}
	
	public EncryptedData(InputStream inputStream) throws IOException, PKCSException {
		super(0);
		try {
			ASN1Info info = new ASN1Info(inputStream);
			ASN1 asn1 = info.getRoot();
			fromAsn1(asn1);
		} catch (ASN1Exception ae) {
			throw new PKCSException(ae.getMessage());
		}
	}
	
	public byte[] toBytes() throws PKCSException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// getAlgorithm calls toASN1(-1), which dispatches to this class's override, so the
			// whole version and content-info SEQUENCE is encoded.
			ASN1 asn1 = getAlgorithm();
			DERCoder.writeFlushed(asn1, out);
			return out.toByteArray();
		} catch (IOException ioe) {
			throw new PKCSException(ioe.getMessage());
		}
	}
	
	@Override
	public Object getContentInfo() {
		return encryptedContentInfo2;
	}
	@Override
	public ASN1 toASN1(int chunkSize) throws PKCSException {
		// Zero or below leaves the content info's chunk size as it was.
		if(chunkSize > 0) {
			encryptedContentInfo2.setChunkSize(chunkSize);
		}
		SEQUENCE asn1 = new SEQUENCE();
	
		asn1.addComponent(new INTEGER(version));
		asn1.addComponent(encryptedContentInfo2.toASN1());
		
		return asn1;
	}

	@Override
	public void readFrom(InputStream in) throws IOException, PKCSException {
		DERInputStream dis;
		if(in instanceof DERInputStream)
			dis = (DERInputStream)in;
		else 
			dis = new DERInputStream(in);
		
		dis = dis.readSequence();
		version = dis.readInteger().intValue();
		
		encryptedContentInfo2 = new EncryptedContentInfo();
		encryptedContentInfo2.parse(dis);
	}

	@Override
	public String describe(boolean verbose){
		StringBuffer buffer = new StringBuffer();
		buffer.append("버전: "+version+"\n");
		buffer.append("암호화된 내용 정보:\n");
		buffer.append(encryptedContentInfo2.toString());
		return buffer.toString();
	}
	
	@Override
	public void fromAsn1(ASN1 asn1) throws PKCSException {
		try {
			// The tree is encoded back to DER bytes so readFrom can parse it like any other input.
			readFrom(new ByteArrayInputStream(DERCoder.encode(asn1)));
		} catch (IOException e) {
			throw new PKCSException(e.getMessage());
		}
	}
}
