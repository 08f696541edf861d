/*
 * Represents the ASN.1 BOOLEAN type. Decoding accepts exactly one content byte, and encoding
 * writes true as 0xFF and false as 0x00.
 */
package com.normerio.hsjpki.pki.asn1;

import text.MessageFormatter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BOOLEAN extends ASN1 {

	public boolean value = false;	

	public BOOLEAN(){
		super();
		type = ASN1Type.booleanType;
	}
	
	/**
	* BOOLEAN 타입을 생성합니다.
	* 
	* @param b 생성할 부울값
	*/

	public BOOLEAN(boolean b){
		this();
		value = b;
	}

	@Override
	public void decode(InputStream is, int length) throws IOException, ASN1Exception { 
		if (length != 1){
			throw new ASN1Exception(MessageFormatter.format("Boolean의 길이가 1이 아님. 현재 길이 = ", length));	
		}
		else {
			// Within the single byte, zero decodes as false and any other value decodes as true.
			value = (is.read() == 0 ? false : true); 
		}
	}

	@Override
	public void writeContent(OutputStream os) throws IOException {
		// -1 goes out as the byte 0xFF, because OutputStream.write keeps only the low eight bits.
		os.write(value ? -1 : 0);
	}

	/**
	* 불린값을 지정합니다.
	* 
	* @param obj boolean 값
	*/	

	@Override
	public void setValue(Object obj) {
		// obj must be a Boolean, or the cast throws ClassCastException.
		value = ((Boolean) obj).booleanValue();
	}

	/**
	* 불린값을 얻어옵니다.
	* 
	* @return boolean 값
	*/	

	@Override
	public Object getValue() { return new Boolean(value); }


	@Override
	public String toString() {
		return super.toString() + value;
	}
}
