/*
 * Models the streamed EncryptedData, a SEQUENCE of an integer version and an encrypted content
 * info. Output goes through toASN1, which can first set the content info's chunk size; writeTo and
 * getAlgorithm both call it, so a subclass override takes effect. A PKCSException during writing
 * is rethrown as an IOException carrying its text.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.DERInputStream;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EncryptedDataStream implements ContentStream {
	public int version;
	public EncryptedContentInfoStream encryptedContentInfo;
	public EncryptedDataStream(){}
	public EncryptedDataStream(EncryptedContentInfoStream ec){
		this.encryptedContentInfo = ec;
	}
	@Override
	public ObjectID getEncoded(){
		return ObjectID.ENCRYPTED_DATA;
	}
	public ASN1 toASN1(int chunkSize) throws PKCSException {
		// Zero or below leaves any chunk size set earlier on the content info.
		if(chunkSize > 0)
			encryptedContentInfo.setChunkSize(chunkSize);
		SEQUENCE asn1 = new SEQUENCE(true);
	
		asn1.addComponent(new INTEGER(version));
		asn1.addComponent(encryptedContentInfo.toASN1());
		
		return asn1;
	}
	@Override
	public ASN1 getAlgorithm() throws PKCSException {
		return toASN1(-1);
	}
	public void writeTo(OutputStream out, int chunkSize) throws IOException {
		try {
			DERCoder.writeFlushed(toASN1(chunkSize), out);
		} catch (PKCSException pe) {
			throw new IOException(pe.toString());
		}
	}

	public void writeTo(OutputStream out) throws IOException {
		try {
			DERCoder.writeFlushed(getAlgorithm(), out);
		} catch (PKCSException pe) {
			throw new IOException(pe.toString());
		}
	}
	public EncryptedDataStream(InputStream in) throws IOException, PKCSException {
		readFrom(in);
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
		
		// The rest of the inner SEQUENCE is handed to EncryptedContentInfoStream, which parses the
		// header and keeps the content as an unread stream.
		encryptedContentInfo = new EncryptedContentInfoStream(dis);
	}

	public int getVersion() {
		return version;
	}
	public Object getContentInfo() {
		return encryptedContentInfo;
	}
	@Override
	public String describe(boolean verbose){
		StringBuffer buffer = new StringBuffer();
		buffer.append("버전: "+version+"\n");
		buffer.append("암호화 내용 정보:\n");
		buffer.append(encryptedContentInfo.toString());
		return buffer.toString();
	}
	@Override
	public String toString(){
		return describe(false);
	}
	/**
	 * Sets nothing and ignores its argument, giving subclasses a way past the stream-reading
	 * constructor.
	 */
	public EncryptedDataStream(int ignored){}

}
