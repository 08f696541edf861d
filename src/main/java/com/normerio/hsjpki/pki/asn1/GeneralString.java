/*
 * Holds an ASN.1 GeneralString as a Java String. decode reads exactly length bytes and converts
 * them with the platform default charset, and writeContent writes getBytes output. A round trip
 * therefore keeps the text only when both sides use the same default charset.
 */
package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.support.PemCodec;

import text.JsonErrorMessages;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GeneralString extends ASN1 {
	public String value;
	public GeneralString(){
		super();
		type=ASN1Type.generalStringType;
	}
	@Override
	public void decode(InputStream input,int length) throws IOException {
		byte[] b=new byte[length];
		PemCodec.readFully(b,input);
		value=new String(b);
	}
	@Override
	public void writeContent(OutputStream output) throws IOException {
		output.write(value.getBytes());
	}
	@Override
	public Object getValue() {
		return value;
	}
	@Override
	public void setValue(Object value) {
		this.value=(String)value;
	}
	public GeneralString(String string){
		this();
		value=string;
	}
	@Override
	public String toString() {
		return JsonErrorMessages.appendAll(new StringBuilder(String.valueOf(super.toString())).append("\""),value,"\"");
	}
}
