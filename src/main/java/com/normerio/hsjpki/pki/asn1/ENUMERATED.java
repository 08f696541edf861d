/*
 * Holds an ASN.1 ENUMERATED as a Java int. decode builds the value from big-endian
 * two's-complement content bytes, and writeContent emits bytes from the int, adding one byte when
 * the sign would otherwise change. The default constructor sets the value to -1.
 */
package com.normerio.hsjpki.pki.asn1;

import util.MessageFormatter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ENUMERATED extends ASN1 {
	public int value;
	public ENUMERATED(){
		super();
		value=-1;
		type=ASN1Type.enumeratedType;
	}
	@Override
	public void decode(InputStream input,int length) throws IOException,ASN1Exception {
		if(length>5)
			throw new ASN1Exception(MessageFormatter.format("ASN.1 ENUMERATED 타입으로는 너무 큰 정수입니다. 현재 길이 =",length));
		// The first byte is cast to byte, so it sign-extends; content 0xFF decodes to -1, and zero
		// length gives 0.
		value=(length>0)?(byte)input.read():0;
		while(--length>0)
			value=(value<<8)|(input.read()&255);
	}
	/**
	값을 하위 바이트부터 씁니다. 부호를 보존하기 위해 필요하면 한 바이트를 더 씁니다.
	*/
	@Override
	public void writeContent(OutputStream output) throws IOException {
		int number=value;
		byte lastByte;
		while(true) {
			output.write(number);
			lastByte=((byte)number);
			number >>=8;
			if(!(((number!=0)&&(number!=-1))))
				break;
		}
		// Example: value 128 writes 0x80, number becomes 0 while lastByte is negative, so a 0x00
		// byte is added.
		if((number==0&&lastByte<0)||(number==-1&&lastByte>=0))
			output.write(number);
	}
	@Override
	public Object getValue() {
		return new Integer(value);
	}
	@Override
	public void setValue(Object value) {
		this.value=((Integer)value).intValue();
	}
	public ENUMERATED(int number){
		this();
		value=number;
	}
	@Override
	public String toString() {
		return super.toString()+value;
	}
}
